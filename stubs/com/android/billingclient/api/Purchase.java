/*
 * Stand-in for the Google Play billing library's Purchase, read from the purchase's JSON as the
 * store signed it, under the names this project calls.
 */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    /** Order id. */
    public String a() {
        return json.optString("orderId");
    }

    public String b() {
        return originalJson;
    }

    /** Package name. */
    public String c() {
        return json.optString("packageName");
    }

    /** Product ids. */
    public List<String> d() {
        List<String> products = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++)
                products.add(ids.optString(i));
        } else if (json.has("productId")) {
            products.add(json.optString("productId"));
        }
        return products;
    }

    /** Purchase state: 2 pending (stored as 4), else 1 purchased. */
    public int e() {
        return json.optInt("purchaseState") == 4 ? 2 : 1;
    }

    /** Purchase time in milliseconds. */
    public long f() {
        return json.optLong("purchaseTime");
    }

    /** Purchase token. */
    public String g() {
        return json.optString("token", json.optString("purchaseToken"));
    }

    public int h() {
        return json.optInt("quantity", 1);
    }

    public String i() {
        return signature;
    }

    /** Product ids, as SKUs. */
    public List<String> j() {
        return d();
    }

    /** Whether a subscription renews. */
    public boolean k() {
        return json.optBoolean("autoRenewing");
    }
}
