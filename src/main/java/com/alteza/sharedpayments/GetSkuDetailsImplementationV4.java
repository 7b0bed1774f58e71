package com.alteza.sharedpayments;

import android.util.Log;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.d;
import com.android.billingclient.api.g_2;

import e.k_2;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the SkuDetails path when product details are unsupported. It reports to the same handler
 * as GetSkuDetailsCommand.
 */
final class GetSkuDetailsImplementationV4 {
    public static void querySkuDetailsAsync(BillingManager billingManager,
                                            IUnityAndroidSkuDetailsHandler handler,
                                            int sku_type,
                                            String skuList)
    {
        Log.d("Unity", "querySkuDetailsAsync: "+sku_type+", "+skuList);
        // Unlike GetSkuDetailsCommand, a sku_type other than 1 or 2 sets no type on params.
        g_2.a_2 params = g_2.c();

        //noinspection IfCanBeSwitch
        if (sku_type == GetSkuDetailsCommand.SKU_TYPE_INAPP)
            params.c("inapp");
        else if (sku_type == GetSkuDetailsCommand.SKU_TYPE_SUBS) {
            params.c("subs");
        }

        // Uses the same newline split as the product-details path: "a\nb" gives two IDs.
        List<String> items = Arrays.asList(skuList.split("\n"));
        params.b(items);
        //noinspection Convert2Lambda
        k_2 listener = new k_2()
        {
            @Override
            public void onSkuDetailsResponse(d billingResult,
                                             List<SkuDetails> skuDetailsList)
            {
                Log.d("Unity", "onSkuDetailsResponse: "+billingResult.b()+": "+billingResult.a());

                if (billingResult.b() == 0)
                {
                    // Replaces SkuCache wholesale. getSkuCache() returns null before connect(), so
                    // this relies on connect() having run.
                    billingManager.getSkuCache().set(skuDetailsList);
                    handler.skuDetailsResponse(skuDetailsToJson(skuDetailsList));
                }
                else
                    handler.skuDetailsError(billingResult.b(), BillingManager.UnityDebugMessage(billingResult));
            }

            // Writes the seven keys of the product-details output plus six trial, introductory and
            // subscription keys.
            private void serializeSkuDetailsV4(SkuDetails sd, JSONObject jsonObj) throws JSONException
            {
                jsonObj.put("sku", sd.j());
                jsonObj.put("type", sd.m());
                jsonObj.put("title", sd.l());
                jsonObj.put("description", sd.a());
                jsonObj.put("price", sd.g());
                jsonObj.put("priceAmountMicros", sd.h());
                jsonObj.put("priceCurrencyCode", sd.i());
                jsonObj.put("freeTrialPeriod", sd.b());
                jsonObj.put("introductoryPrice", sd.c());
                jsonObj.put("introductoryPriceAmountMicros", sd.d());
                jsonObj.put("introductoryPriceCycles", sd.e());
                jsonObj.put("introductoryPricePeriod", sd.f());
                jsonObj.put("subscriptionPeriod", sd.k());
            }

            private String skuDetailsToJson(List<SkuDetails> skuDetailsList)
            {
                JSONArray skus_json = new JSONArray();

                if (skuDetailsList != null) {
                    for (SkuDetails obj : skuDetailsList) {
                        JSONObject jsonObj = new JSONObject();
                        // An entry that fails to serialize is logged and skipped; the others are
                        // still sent.
                        try
                        {
                            serializeSkuDetailsV4(obj, jsonObj);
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
        };

        // Requires connect() first, because getBillingClient() is null before that.
        billingManager.getBillingClient().i(params.a(), listener);
    }
}
