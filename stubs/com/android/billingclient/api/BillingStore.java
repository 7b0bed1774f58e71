/*
 * Stand-in for the Google Play Store's billing service, which the billing client talks to. The host
 * (the example, a test) fills its catalogue with products in the store's JSON form. Nothing can be
 * paid here: a launched purchase flow ends cancelled, so nothing becomes owned.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BillingStore {
    static final Map<String, JSONObject> catalogue = new ConcurrentHashMap<>();
    static final List<Purchase> owned = new CopyOnWriteArrayList<>();
    static final List<BillingClient> connected = new CopyOnWriteArrayList<>();
    static boolean productDetailsSupported = true;

    private BillingStore() {
    }

    /** A product such as {"productId":"gems","type":"inapp","title":…,"price":…}. */
    public static void addProduct(String productJson) throws JSONException {
        JSONObject product = new JSONObject(productJson);
        catalogue.put(product.getString("productId"), product);
    }

    /** An older store answers the product details feature with -2, so the SkuDetails path runs. */
    public static void setProductDetailsSupported(boolean supported) {
        productDetailsSupported = supported;
    }

    /** The store's side of the connection goes away; each connected client hears of it. */
    public static void dropConnection() {
        for (BillingClient client : connected)
            client.disconnected();
    }

    static boolean isOfType(String productId, String type) {
        JSONObject product = catalogue.get(productId);
        return product != null && product.optString("type").equals(type);
    }
}
