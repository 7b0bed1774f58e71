package com.alteza.sharedpayments;

import android.util.Log;

import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.d;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the SkuDetails path, which BillingManager uses when isProductDetailsSupported() is
 * false.
 */
final class BillingImplementationV4 implements IBillingV4
{
    a_2 billingClient;
    private SkuCache skuCache = new SkuCache();

    public BillingImplementationV4(a_2 billingClient)
    {
        this.billingClient = billingClient;
    }

    @Override
    public SkuCache getSkuCache() { return skuCache; }

    /**
     * A null list yields "[]", so the handler always receives a JSON array string.
     */
    String purchasesToJsonV4(@Nullable List<Purchase> purchases) throws JSONException
    {
        JSONArray purchases_json = new JSONArray();

        if (purchases != null) {
            for (Purchase p : purchases) {
                JSONObject jsonObj = new JSONObject();

                serializePurchaseV4(p, jsonObj);

                purchases_json.put(jsonObj);
            }
        }

        return purchases_json.toString();
    }

    /**
     * Writes the same keys as BillingManager.serializePurchase; only the source of "skus" differs.
     * Keep the two in step so both paths give the handler one JSON shape.
     */
    void serializePurchaseV4(Purchase p, JSONObject jsonObj) throws JSONException
    {
        JSONArray skus = new JSONArray();

        for (String s : p.j())
            skus.put(s);

        jsonObj.put("skus", skus);
        jsonObj.put("quantity", p.h());
        jsonObj.put("orderId", p.a());
        jsonObj.put("packageName", p.c());
        jsonObj.put("purchaseTime", p.f());
        jsonObj.put("purchaseToken", p.g());
        jsonObj.put("signature", p.i());
        jsonObj.put("originalJson", p.b());
        jsonObj.put("autoRenewing", p.k());
        jsonObj.put("purchaseState", p.e());
    }

    @Override
    public d startInAppPurchaseV4(SkuDetails skuDetails, String userId)
    {
        // Retrieve a value for "skuDetails" by calling querySkuDetailsAsync().
        Log.d("Unity", "StartInAppPurchase: "+skuDetails.j());
        c_2 flowParams = c_2.a()
                .d(skuDetails)
                .b(userId)
                .a();
        // The flow is launched from whatever UnityPlayer.currentActivity is at call time.
        return billingClient.e(UnityPlayer.currentActivity, flowParams);
    }
}
