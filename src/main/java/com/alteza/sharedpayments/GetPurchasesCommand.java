/*
 * Asks the billing client for the user's current in-app purchases and passes the result to a Unity
 * handler, either as JSON or as an error code and message. The request is async: the anonymous
 * listener receives the answer and converts it with BillingManager.purchasesToJson, so the JSON
 * matches what onPurchasesUpdated sends.
 */
package com.alteza.sharedpayments;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.List;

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

        PurchasesResponseListener listener = new PurchasesResponseListener()
        {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {

                Log.d(BillingManager.TAG, "onPurchaseHistoryResponse: Code" + billingResult);
                try
                {
                    if (billingResult.getResponseCode() == 0)
                    {
                        Log.d(BillingManager.TAG, "onPurchaseHistoryResponse: Got "+list.size()+" purchases");
                        // Conversion may throw; such a failure falls through to the catch below.
                        handler.queryPurchasesResult(billingManager.purchasesToJson(list));
                    }
                    else
                    {
                        // Passes getDebugMessage() unchanged, which UnityDebugMessage elsewhere treats as
                        // possibly null.
                        handler.queryPurchasesError(billingResult.getResponseCode(), billingResult.getDebugMessage());
                    }
                }
                catch (Throwable err)
                {
                    Log.e(BillingManager.TAG, "onPurchaseHistoryResponse", err);
                    // Any exception in the listener, including one thrown by the handler, becomes
                    // code 5 with the exception text, so it does not escape into the billing
                    // library's callback.
                    handler.queryPurchasesError(5, "Failed processing purchase response: " + err.getMessage());
                }
            }
        };

        // Only "inapp" purchases are queried, so subscriptions are not part of this result.
        // getBillingClient needs connect to have run first.
        billingManager.getBillingClient().queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType("inapp")
                        .build(),
                listener);
    }

}
