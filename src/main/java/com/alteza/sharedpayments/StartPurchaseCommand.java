/*
 * Starts a purchase for a product ID and reports whether the purchase screen launched. It takes
 * the same API path as the details query, looks the ID up in the matching cache and, if the ID is
 * found, launches the flow through BillingManager.
 */
package com.alteza.sharedpayments;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

public class StartPurchaseCommand
{
    final BillingManager billingManager;
    final IUnityAndroidStartPurchaseHandler handler;

    public StartPurchaseCommand(
            BillingManager bm,
            IUnityAndroidStartPurchaseHandler h)
    {
        billingManager = bm;
        handler = h;
    }

    public void startInAppPurchase(String productId, String userId)
    {
        // fall back to the SkuDetails API when product details aren't supported
        if(!billingManager.isProductDetailsSupported()){
            StartPurchaseImplementationV4.startInAppPurchase(billingManager, handler, productId, userId);
            return;
        }
        ProductDetails productDetails = billingManager.getProductCache().get(productId);
        if (productDetails == null)
        {
            Log.e(BillingManager.TAG, "Failed to find sku: " + productId);
            // A missing entry means no successful details query covered this ID; code 5 is
            // reported without contacting the billing library.
            handler.startInAppPurchaseError(5, "Sku not cached " + productId);
            return;
        }
        BillingResult billingResult = billingManager.startInAppPurchase(productDetails, userId);
        // Success here only means the flow launched; the purchase itself is reported through
        // onPurchasesUpdated.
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
