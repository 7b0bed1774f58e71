/*
 * Owns the single BillingClient, forwards its connection and purchase callbacks to a Unity-side
 * handler, and picks between the ProductDetails and SkuDetails paths. connect must run first: it
 * builds the client and the BillingImplementationV4 that wraps it, and the command classes then
 * reach the client through getBillingClient. purchasesToJson turns purchase lists, from callbacks
 * and from GetPurchasesCommand alike, into one JSON format. The ProductCache here and the SkuCache
 * inside billingV4 hold query results that StartPurchaseCommand later looks up.
 */
package com.alteza.sharedpayments;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingManager implements IBillingV4, PurchasesUpdatedListener, BillingClientStateListener
{
    public static final String TAG = "Unity";

    private BillingClient billingClient;
    private final IUnityAndroidBillingHandler unityBillingHandler;
    /**
     * Replaced wholesale by GetSkuDetailsCommand after each successful product query and read by
     * StartPurchaseCommand.
     */
    private ProductCache productCache = new ProductCache();

    public ProductCache getProductCache() { return productCache; }

    /**
     * Null until connect first runs; before then getSkuCache and startInAppPurchaseV4 log an error
     * and return null.
     */
    private BillingImplementationV4 billingV4;
    @Override
    public SkuCache getSkuCache()
    {
        if( billingV4 == null )
        {
            Log.e( TAG, "BillingImplementationV4 is not initialized" );
            return null;
        }
        return billingV4.getSkuCache();
    }

    public BillingManager(IUnityAndroidBillingHandler handler)
    {
        unityBillingHandler = handler;
    }

    /**
     * Filled on the first call to isProductDetailsSupported and reused afterwards, so the feature
     * check runs once per BillingManager.
     */
    private BillingResult productDetailsSupportedResult;
    /**
     * Decides which API path every command uses: true sends them to ProductDetails, false to the
     * SkuDetails classes. It reads billingClient, so connect must have run. Response code 0 counts
     * as supported.
     */
    public boolean isProductDetailsSupported()
    {
        if( productDetailsSupportedResult == null )
        {
            // checks whether the product details feature is supported
            productDetailsSupportedResult = billingClient.isFeatureSupported( "fff" );
        }
        return productDetailsSupportedResult.getResponseCode() == 0;
    }

    @SuppressWarnings("IfCanBeSwitch")
    public static String UnityDebugMessage(BillingResult billingResult)
    {
        if (billingResult.getDebugMessage() != null)
        {
            return billingResult.getDebugMessage();
        }
        //noinspection IfCanBeSwitch
        if (billingResult.getResponseCode() == 0)
        {
            return "ok";
        }
        else
        {
            return "No debug message available";
        }
    }

    public void connect()
    {
        Log.d(TAG, "connecting billing");
        Activity activity = UnityPlayer.currentActivity;
        // The client and billingV4 are built only on the first call. Later calls reuse both and
        // only call startConnection again.
        if (billingClient == null)
        {
            billingClient = BillingClient
                    .newBuilder(activity)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();
            billingV4 = new BillingImplementationV4(billingClient);
        }

        // Passes this object as the state listener, so the outcome arrives in
        // onBillingSetupFinished or onBillingServiceDisconnected and is forwarded to the Unity
        // handler.
        billingClient.startConnection(this);
    }

    public void endConnection()
    {
        if (billingClient != null)
            billingClient.endConnection();
    }

    public BillingClient getBillingClient()
    {
        return billingClient;
    }

    /**
     * False before connect has run, as well as while the client is not connected.
     */
    public boolean isReady()
    {
        return billingClient != null && billingClient.isReady();
    }

    @Override
    public void onBillingServiceDisconnected()
    {
        Log.d(TAG, "Disconnected");
        // Only reports the disconnect; nothing here reconnects, so the caller must call connect
        // again.
        unityBillingHandler.disconnected();
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult)
    {
        Log.d(TAG, "setup Finished: " + billingResult.getResponseCode() + ", " + UnityDebugMessage(billingResult));
        unityBillingHandler.setupFinished(billingResult.getResponseCode(), UnityDebugMessage(billingResult));
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases)
    {
        Log.d(TAG, "Purchases Updated: " + billingResult.getResponseCode());
        try
        {
            unityBillingHandler.purchasesUpdated(billingResult.getResponseCode(), UnityDebugMessage(billingResult), purchasesToJson(purchases));
        }
        catch (Throwable t)
        {
            Log.e(TAG, "exception in onPurchasesUpdated", t);
            // Any failure while building the JSON, including one from isProductDetailsSupported,
            // is reported as code 5 with an empty purchase string instead of escaping into the
            // billing library callback.
            unityBillingHandler.purchasesUpdated(5, "Failed processing purchase: " + t.getMessage(), "");
        }
    }

    /**
     * Delegates to billingV4 when product details are unsupported, so both paths give the same
     * JSON shape; a null list gives "[]".
     */
    public String purchasesToJson(@Nullable List<Purchase> purchases) throws JSONException
    {
        if (!isProductDetailsSupported())
        {
            return billingV4.purchasesToJsonV4(purchases);
        }
        JSONArray purchases_json = new JSONArray();

        if (purchases != null) {
            for (Purchase p : purchases) {
                JSONObject jsonObj = new JSONObject();

                serializePurchase(p, jsonObj);

                purchases_json.put(jsonObj);
            }
        }

        return purchases_json.toString();
    }

    /**
     * Same keys as serializePurchaseV4, but the IDs come from getProducts and are still written
     * under "skus", so the Unity side reads one format.
     */
    void serializePurchase(Purchase p, JSONObject jsonObj) throws JSONException
    {
        JSONArray skus = new JSONArray();

        for (String s : p.getProducts())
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

    /**
     * Expects details taken from the ProductCache; launches a flow for exactly one product and
     * tags it with userId as the account ID.
     */
    public BillingResult startInAppPurchase(ProductDetails productDetails, String userId)
    {
        // Retrieve a value for "productDetail" by calling queryProductDetailsAsync().
        Log.d(TAG, "StartInAppPurchase: "+productDetails.getProductId());

        // An activity reference from which the billing flow will be launched.
        Activity activity = UnityPlayer.currentActivity;

        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build()
        );

        // Launch the billing flow
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedAccountId(userId)
                .build();

        // Code 0 only means the flow started; the result of the purchase arrives through
        // onPurchasesUpdated.
        return billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    @Override
    public BillingResult startInAppPurchaseV4(SkuDetails skuDetails, String userId)
    {
        // billingV4 is null until connect runs, so before then this returns null instead of
        // launching.
        if( billingV4 == null )
        {
            Log.e( TAG, "BillingImplementationV4 is not initialized" );
            return null;
        }
        return billingV4.startInAppPurchaseV4(skuDetails, userId);
    }
}
