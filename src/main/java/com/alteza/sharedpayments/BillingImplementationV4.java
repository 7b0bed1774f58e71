/*
 * Serializes purchases to JSON and launches purchase flows through the SkuDetails-based part of
 * the billing library, for use when the newer product-details path is not available. It keeps the
 * BillingClient it was given and its own SkuCache. GetSkuDetailsImplementationV4 fills that cache
 * and StartPurchaseImplementationV4 reads it, both through BillingManager.
 */
package com.alteza.sharedpayments;

import android.util.Log;

import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class BillingImplementationV4 implements IBillingV4
{
    /**
     * Set once by the constructor; BillingManager passes in the client it built in connect, so
     * both classes share one connection.
     */
    BillingClient billingClient;
    private SkuCache skuCache = new SkuCache();

    public BillingImplementationV4(BillingClient billingClient)
    {
        this.billingClient = billingClient;
    }

    @Override
    public SkuCache getSkuCache() { return skuCache; }

    /**
     * Returns a JSON array string with one object per purchase; a null or empty list gives "[]".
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
     * Writes the same keys as BillingManager.serializePurchase, so callers get one format from
     * either path; only the ID source differs (getSkus here). A purchase with SKUs "a" and "b"
     * yields "skus":["a","b"].
     */
    void serializePurchaseV4(Purchase p, JSONObject jsonObj) throws JSONException
    {
        JSONArray skus = new JSONArray();

        for (String s : p.getSkus())
            skus.put(s);

        jsonObj.put("skus", skus);
        jsonObj.put("quantity", p.getQuantity());
        jsonObj.put("orderId", p.getOrderId());
        jsonObj.put("packageName", p.getPackageName());
        jsonObj.put("purchaseTime", p.getPurchaseTime());
        jsonObj.put("purchaseToken", p.getPurchaseToken());
        jsonObj.put("signature", p.getSignature());
        jsonObj.put("originalJson", p.getOriginalJson());
        jsonObj.put("autoRenewing", p.isAutoRenewing());
        jsonObj.put("purchaseState", p.getPurchaseState());
    }

    @Override
    public BillingResult startInAppPurchaseV4(SkuDetails skuDetails, String userId)
    {
        // Retrieve a value for "skuDetails" by calling querySkuDetailsAsync().
        Log.d("Unity", "StartInAppPurchase: "+skuDetails.getSku());
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .setObfuscatedAccountId(userId)
                .build();
        // The returned result only tells whether the flow launched; the purchase outcome reaches
        // BillingManager.onPurchasesUpdated later.
        return billingClient.launchBillingFlow(UnityPlayer.currentActivity, flowParams);
    }
}
