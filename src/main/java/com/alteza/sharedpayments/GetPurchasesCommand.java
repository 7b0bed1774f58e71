package com.alteza.sharedpayments;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d;

import e.h_2;
import e.j_2;

import java.util.List;

/**
 * Requests "inapp" purchases only; subscriptions are not queried here.
 */
public class GetPurchasesCommand
{
    private final BillingManager billingManager;
    private final IUnityAndroidGetPurchasesHandler handler;

    public GetPurchasesCommand(
          BillingManager b,
          IUnityAndroidGetPurchasesHandler h)
    {
        billingManager = b;
        handler = h;
    }

    public void queryInAppPurchases()
    {
        Log.d(BillingManager.TAG, "queryInAppPurchases");

        h_2 listener = new h_2()
        {
            @Override
            public void onQueryPurchasesResponse(@NonNull d billingResult, @NonNull List<Purchase> list) {

                Log.d(BillingManager.TAG, "onPurchaseHistoryResponse: Code" + billingResult);
                // Throwable is caught so that a serialization failure reaches the handler as code
                // 5 and is not lost inside the callback.
                try
                {
                    if (billingResult.b() == 0)
                    {
                        Log.d(BillingManager.TAG, "onPurchaseHistoryResponse: Got "+list.size()+" purchases");
                        handler.queryPurchasesResult(billingManager.purchasesToJson(list).toString());
                    }
                    else
                    {
                        // Passes a() unchanged, which UnityDebugMessage elsewhere treats as
                        // possibly null.
                        handler.queryPurchasesError(billingResult.b(), billingResult.a());
                    }
                }
                catch (Throwable err)
                {
                    Log.e(BillingManager.TAG, "onPurchaseHistoryResponse", err);
                    handler.queryPurchasesError(5, "Failed processing purchase response: " + err.getMessage());
                }
            }
        };

        // Requires connect() first, because getBillingClient() is null before that.
        billingManager.getBillingClient().h(
                j_2.a()
                        .b("inapp")
                        .a(),
                listener);
    }

}
