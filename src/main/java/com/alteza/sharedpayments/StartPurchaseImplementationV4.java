/*
 * SkuDetails counterpart of StartPurchaseCommand, used when product details are unsupported: it
 * reads the SkuCache and launches through BillingManager.startInAppPurchaseV4.
 */
package com.alteza.sharedpayments;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

final class StartPurchaseImplementationV4 {
    public static void startInAppPurchase(BillingManager billingManager,
                                          IUnityAndroidStartPurchaseHandler handler,
                                          String productId,
                                          String userId)
    {
        SkuDetails skuDetails = billingManager.getSkuCache().get(productId);
        if (skuDetails == null)
        {
            Log.e(BillingManager.TAG, "Failed to find sku: " + productId);
            // Same missing-cache error as the ProductDetails path, so the Unity side sees one
            // error shape.
            handler.startInAppPurchaseError(5, "Sku not cached " + productId);
            return;
        }
        BillingResult billingResult = billingManager.startInAppPurchaseV4( skuDetails, userId );
        // Code 0 means the flow launched; any other code is forwarded with its debug message.
        if (billingResult.getResponseCode() == 0)
        {
            handler.startInAppPurchaseSuccess();
        }
        else
        {
            handler.startInAppPurchaseError(billingResult.getResponseCode(), BillingManager.UnityDebugMessage(billingResult));
        }
    }
}
