/*
 * Stand-in for the Google Play billing library's product details, read from the store's JSON,
 * under the names this project calls.
 */
package com.android.billingclient.api;

import org.json.JSONObject;

public final class e_2 {
    private final JSONObject json;

    e_2(JSONObject json) {
        this.json = json;
    }

    /** Product id. */
    public String c() {
        return json.optString("productId");
    }

    /** Product type, "inapp" or "subs". */
    public String d() {
        return json.optString("type");
    }

    public String f() {
        return json.optString("title");
    }

    /** Description. */
    public String a() {
        return json.optString("description");
    }

    /** The one-time purchase offer. */
    public a_2 b() {
        return new a_2(json);
    }

    public static final class a_2 {
        private final JSONObject json;

        a_2(JSONObject json) {
            this.json = json;
        }

        /** Formatted price. */
        public String a() {
            return json.optString("price");
        }

        /** Price in micro-units. */
        public long b() {
            return json.optLong("price_amount_micros");
        }

        /** ISO 4217 currency code. */
        public String c() {
            return json.optString("price_currency_code");
        }
    }
}
