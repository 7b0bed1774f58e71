/*
 * Looks up product details for a newline-separated list of IDs and reports them to a Unity handler
 * as a JSON array. When the client lacks product-details support, it hands the whole request to
 * GetSkuDetailsImplementationV4 and returns. Otherwise it builds a ProductDetails query and, on
 * success, stores the results in BillingManager's ProductCache before sending the JSON.
 * StartPurchaseCommand reads that cache, so a query must succeed before a purchase for those IDs
 * can start.
 */
package com.alteza.sharedpayments;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSkuDetailsCommand {
    //region Unity Consts
    public static final int SKU_TYPE_INAPP = 1;
    /**
     * Type codes sent from Unity; GetSkuDetailsImplementationV4 compares against the same
     * constants.
     */
    public static final int SKU_TYPE_SUBS = 2;
    //endregion

    private final BillingManager billingManager;
    private final IUnityAndroidSkuDetailsHandler handler;

    public GetSkuDetailsCommand(
            BillingManager bm,
            IUnityAndroidSkuDetailsHandler h)
    {
        billingManager = bm;
        handler = h;
    }

    public void querySkuDetailsAsync(int sku_type, String skuList){
        //fall back to the SkuDetails API when product details aren't supported
        if(!billingManager.isProductDetailsSupported()){
            GetSkuDetailsImplementationV4.querySkuDetailsAsync(billingManager, handler, sku_type, skuList);
            return;
        }
        //logic to map the array of skus --> List of Product and product type to set.
        Log.d(BillingManager.TAG, "querySkuDetailsAsync: "+sku_type+", "+skuList);

        //create query product details list
        List<QueryProductDetailsParams.Product> queryProductList = new ArrayList<>();
        // Each line is one product ID, so "coins\ngems" gives two entries; entries are used as
        // split, without trimming.
        List<String> items = Arrays.asList(skuList.split("\n"));
        for(String productId: items){
            // Any sku_type other than SKU_TYPE_INAPP, not only SKU_TYPE_SUBS, is queried as
            // "subs"; for example 3 becomes "subs".
            queryProductList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(sku_type == SKU_TYPE_INAPP? "inapp" : "subs")
                            .build()
            );
        }
        //create product list query params
        QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder().setProductList(queryProductList);

        //Query product list.
        billingManager.getBillingClient().queryProductDetailsAsync(paramsBuilder.build(), new ProductDetailsResponseListener() {
            //once response is returned we will have list of product details.
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                                                 @NonNull List<ProductDetails> productDetails) {
                Log.d(BillingManager.TAG, "onSkuDetailsResponse: "+billingResult.getResponseCode()+": "+billingResult.getDebugMessage());

                if (billingResult.getResponseCode() == 0)
                {
                    // Replaces the whole cache, so products from earlier queries are no longer
                    // found by StartPurchaseCommand unless they appear in this response too.
                    billingManager.getProductCache().set(productDetails);

                    //parse to json and send.
                    handler.skuDetailsResponse(skuDetailsToJsonV5(productDetails));
                }
                else
                    handler.skuDetailsError(billingResult.getResponseCode(), BillingManager.UnityDebugMessage(billingResult));
            }
            // Takes the price fields from the one-time purchase offer only; no subscription offer
            // data is written.
            private void serializeSkuDetailsV5(ProductDetails sd, JSONObject jsonObj) throws JSONException
            {
                jsonObj.put("sku", sd.getProductId());
                jsonObj.put("type", sd.getProductType());
                jsonObj.put("title", sd.getTitle());
                jsonObj.put("description", sd.getDescription());
                ProductDetails.OneTimePurchaseOfferDetails priceDetails = sd.getOneTimePurchaseOfferDetails();
                jsonObj.put("price", priceDetails.getFormattedPrice());
                jsonObj.put("priceAmountMicros", priceDetails.getPriceAmountMicros());
                jsonObj.put("priceCurrencyCode", priceDetails.getPriceCurrencyCode());
            }

            // Each product is serialized on its own, and one that throws JSONException is printed
            // and left out, so the JSON can hold fewer entries than the cache set above. A null
            // list gives "[]".
            private String skuDetailsToJsonV5(List<ProductDetails> skuDetailsList)
            {
                JSONArray skus_json = new JSONArray();

                if (skuDetailsList != null) {
                    for (ProductDetails obj : skuDetailsList) {
                        JSONObject jsonObj = new JSONObject();
                        try
                        {
                            serializeSkuDetailsV5(obj, jsonObj);
                            skus_json.put(jsonObj);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                return skus_json.toString();
            }
        });
    }
}
