/*
 * Consumes one purchase by its token and reports the outcome to a Unity handler.
 * consumeInAppPurchase sends the async request with this object as the listener, and
 * onConsumeResponse routes the result.
 */
package com.alteza.sharedpayments;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;

public class ConsumePurchaseCommand implements ConsumeResponseListener
{
    final BillingManager billingManager;
    final IUnityAndroidConsumeHandler handler;

    public ConsumePurchaseCommand(
            BillingManager bm,
            IUnityAndroidConsumeHandler h)
    {
        billingManager = bm;
        handler = h;
    }

    public void consumeInAppPurchase(String purchaseToken)
    {
        Log.d(BillingManager.TAG, "consumeInAppPurchase: "+purchaseToken);
        // getBillingClient returns null until BillingManager.connect runs, so connect must come
        // first.
        billingManager.getBillingClient().consumeAsync(
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build(),
                this);
    }

    @Override
    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken)
    {
        Log.d(BillingManager.TAG, "onConsumeResponse: "+ billingResult.getResponseCode());
        // Any nonzero code goes to consumeError with a readable message; only 0 reports success,
        // using the token passed to the callback.
        if (billingResult.getResponseCode() != 0) {
            handler.consumeError(billingResult.getResponseCode(), BillingManager.UnityDebugMessage(billingResult));
        } else {
            handler.consumeSuccess(purchaseToken);
        }
    }
}
