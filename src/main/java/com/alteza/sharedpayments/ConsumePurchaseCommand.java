package com.alteza.sharedpayments;

import android.util.Log;

import androidx.annotation.NonNull;

import e.c_2;
import e.d;

/**
 * Acts as its own consume listener, so every consume it starts reports to the same handler.
 */
public class ConsumePurchaseCommand implements d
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
        // Requires connect() to have run, because getBillingClient() is null before that.
        billingManager.getBillingClient().a(
                c_2.b()
                        .b(purchaseToken)
                        .a(),
                this);
    }

    @Override
    public void onConsumeResponse(@NonNull com.android.billingclient.api.d billingResult, @NonNull String purchaseToken)
    {
        Log.d(BillingManager.TAG, "onConsumeResponse: "+ billingResult.b());
        // Any non-zero code goes to consumeError; only 0 reports success together with the token.
        if (billingResult.b() != 0) {
            handler.consumeError(billingResult.b(), BillingManager.UnityDebugMessage(billingResult));
        } else {
            handler.consumeSuccess(purchaseToken);
        }
    }
}
