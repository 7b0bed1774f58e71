package com.android.billingclient.api;

import org.json.JSONException;

/** Test code alone makes a purchase owned in the billing store stand-in. */
public final class OwnedPurchases {
    public static void own(String productId, String token) throws JSONException {
        BillingStore.owned.add(new Purchase("{\"orderId\":\"GPA.1\",\"packageName\":\"com.alteza.beatstar\",\"productId\":\""
                + productId + "\",\"purchaseTime\":1700000000000,\"purchaseState\":0,\"purchaseToken\":\"" + token + "\"}", "signature"));
    }

    public static void clear() {
        BillingStore.owned.clear();
    }
}
