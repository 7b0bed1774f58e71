/*
 * Stand-in for the Google Play billing library's SkuDetails, read from the store's JSON.
 */
package com.android.billingclient.api;

import org.json.JSONObject;

public final class SkuDetails {
    private final JSONObject json;

    /**
     * Takes a parsed JSONObject and is package-private, unlike the billing library's public
     * constructor, which takes the JSON string and throws JSONException on bad input.
     */
    SkuDetails(JSONObject json) {
        this.json = json;
    }

    public String getDescription() {
        return json.optString("description");
    }

    public String getFreeTrialPeriod() {
        return json.optString("freeTrialPeriod");
    }

    public String getIntroductoryPrice() {
        return json.optString("introductoryPrice");
    }

    public long getIntroductoryPriceAmountMicros() {
        return json.optLong("introductoryPriceAmountMicros");
    }

    public int getIntroductoryPriceCycles() {
        return json.optInt("introductoryPriceCycles");
    }

    public String getIntroductoryPricePeriod() {
        return json.optString("introductoryPricePeriod");
    }

    /** Formatted price. */
    public String getPrice() {
        return json.optString("price");
    }

    public long getPriceAmountMicros() {
        return json.optLong("price_amount_micros");
    }

    public String getPriceCurrencyCode() {
        return json.optString("price_currency_code");
    }

    /** Product id. */
    public String getSku() {
        return json.optString("productId");
    }

    public String getSubscriptionPeriod() {
        return json.optString("subscriptionPeriod");
    }

    public String getTitle() {
        return json.optString("title");
    }

    /** "inapp" or "subs". */
    public String getType() {
        return json.optString("type");
    }
}
