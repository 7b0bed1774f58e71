/*
 * Stand-in for the Google Play billing library's SkuDetails, read from the store's JSON, under the
 * names this project calls.
 */
package com.android.billingclient.api;

import org.json.JSONObject;

public final class SkuDetails {
    private final JSONObject json;

    SkuDetails(JSONObject json) {
        this.json = json;
    }

    /** Description. */
    public String a() {
        return json.optString("description");
    }

    public String b() {
        return json.optString("freeTrialPeriod");
    }

    public String c() {
        return json.optString("introductoryPrice");
    }

    public long d() {
        return json.optLong("introductoryPriceAmountMicros");
    }

    public int e() {
        return json.optInt("introductoryPriceCycles");
    }

    public String f() {
        return json.optString("introductoryPricePeriod");
    }

    /** Formatted price. */
    public String g() {
        return json.optString("price");
    }

    public long h() {
        return json.optLong("price_amount_micros");
    }

    public String i() {
        return json.optString("price_currency_code");
    }

    /** Product id. */
    public String j() {
        return json.optString("productId");
    }

    public String k() {
        return json.optString("subscriptionPeriod");
    }

    public String l() {
        return json.optString("title");
    }

    /** Type, "inapp" or "subs". */
    public String m() {
        return json.optString("type");
    }
}
