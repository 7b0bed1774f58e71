package com.alteza.sharedpayments;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.d;
import com.android.billingclient.api.e_2;
import com.unity3d.player.UnityPlayer;

import e.b_2;
import e.i_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns the single billing client. Each call picks either the product-details path or the
 * SkuDetails path held in billingV4.
 */
public class BillingManager implements IBillingV4, i_2, b_2
{
    public static final String TAG = "Unity";

    private a_2 billingClient;
    private final IUnityAndroidBillingHandler unityBillingHandler;
    private ProductCache productCache = new ProductCache();

    public ProductCache getProductCache() { return productCache; }

    private BillingImplementationV4 billingV4;
    @Override
    public SkuCache getSkuCache()
    {
        // billingV4 exists only after connect(), so callers get null before that.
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

    private d productDetailsSupportedResult;
    public boolean isProductDetailsSupported()
    {
        // The result is fetched once and reused for the life of this manager. billingClient must
        // already have been built by connect().
        if( productDetailsSupportedResult == null )
        {
            // checks whether the product details feature is supported
            productDetailsSupportedResult = billingClient.c( "fff" );
        }
        // Only 0 counts as supported; any other value sends callers down the V4 path.
        return productDetailsSupportedResult.b() == 0;
    }

    @SuppressWarnings("IfCanBeSwitch")
    public static String UnityDebugMessage(d billingResult)
    {
        // A non-null message on the result takes precedence. The fallback text is "ok" only when
        // the code is 0.
        if (billingResult.a() != null)
        {
            return billingResult.a();
        }
        //noinspection IfCanBeSwitch
        if (billingResult.b() == 0)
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
        // only call j again.
        if (billingClient == null)
        {
            billingClient = a_2
                    .f(activity)
                    .b()
                    .c(this)
                    .a();
            billingV4 = new BillingImplementationV4(billingClient);
        }

        billingClient.j(this);
    }

    public void endConnection()
    {
        // Does nothing if connect() never ran.
        if (billingClient != null)
            billingClient.b();
    }

    public a_2 getBillingClient()
    {
        return billingClient;
    }

    public boolean isReady()
    {
        // Returns false before connect() instead of throwing.
        return billingClient != null && billingClient.d();
    }

    @Override
    public void onBillingServiceDisconnected()
    {
        Log.d(TAG, "Disconnected");
        unityBillingHandler.disconnected();
    }

    @Override
    public void onBillingSetupFinished(@NonNull d billingResult)
    {
        Log.d(TAG, "setup Finished: " + billingResult.b() + ", " + UnityDebugMessage(billingResult));
        unityBillingHandler.setupFinished(billingResult.b(), UnityDebugMessage(billingResult));
    }

    @Override
    public void onPurchasesUpdated(@NonNull d billingResult, @Nullable List<Purchase> purchases)
    {
        Log.d(TAG, "Purchases Updated: " + billingResult.b());
        // Throwable is caught so that any serialization failure still reaches the handler. It
        // arrives as code 5 with an empty purchase string and does not escape the callback.
        try
        {
            unityBillingHandler.purchasesUpdated(billingResult.b(), UnityDebugMessage(billingResult), purchasesToJson(purchases));
        }
        catch (Throwable t)
        {
            Log.e(TAG, "exception in onPurchasesUpdated", t);
            unityBillingHandler.purchasesUpdated(5, "Failed processing purchase: " + t.getMessage(), "");
        }
    }

    public String purchasesToJson(@Nullable List<Purchase> purchases) throws JSONException
    {
        // Without product-details support the V4 serializer is used; this needs the billingV4 that
        // connect() creates.
        if (!isProductDetailsSupported())
        {
            return billingV4.purchasesToJsonV4(purchases);
        }
        JSONArray purchases_json = new JSONArray();

        // A null list yields "[]".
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
     * Keep these keys in step with BillingImplementationV4.serializePurchaseV4 so the handler sees
     * one shape from both paths.
     */
    void serializePurchase(Purchase p, JSONObject jsonObj) throws JSONException
    {
        JSONArray skus = new JSONArray();

        for (String s : p.d())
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

    public d startInAppPurchase(e_2 productDetails, String userId)
    {
        // Retrieve a value for "productDetail" by calling queryProductDetailsAsync().
        Log.d(TAG, "StartInAppPurchase: "+productDetails.c());

        // An activity reference from which the billing flow will be launched.
        Activity activity = UnityPlayer.currentActivity;

        // A single entry is added, so each flow covers exactly one product.
        List<c_2.b_2> productDetailsParamsList = new ArrayList<>();
        productDetailsParamsList.add(
                c_2.b_2.a()
                        .b(productDetails)
                        .a()
        );

        // Launch the billing flow
        c_2 billingFlowParams = c_2.a()
                .c(productDetailsParamsList)
                .b(userId)
                .a();

        // The flow is launched from whatever UnityPlayer.currentActivity is at call time.
        return billingClient.e(activity, billingFlowParams);
    }

    @Override
    public d startInAppPurchaseV4(SkuDetails skuDetails, String userId)
    {
        // Returns null before connect(); callers that read the result must allow for that.
        if( billingV4 == null )
        {
            Log.e( TAG, "BillingImplementationV4 is not initialized" );
            return null;
        }
        return billingV4.startInAppPurchaseV4(skuDetails, userId);
    }
}
