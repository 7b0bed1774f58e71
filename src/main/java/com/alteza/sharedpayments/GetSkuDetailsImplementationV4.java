/*
 * Runs the same details query through the SkuDetails API, for clients where product details are
 * unsupported. On success it fills BillingManager's SkuCache, which StartPurchaseImplementationV4
 * later reads. It then sends the handler a JSON array that carries more fields than the
 * ProductDetails path, including free trial, introductory price and subscription period.
 */
package com.alteza.sharedpayments;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GetSkuDetailsImplementationV4 {
    /**
     * Called from GetSkuDetailsCommand with the same newline-separated ID list format.
     */
    public static void querySkuDetailsAsync(BillingManager billingManager,
                                            IUnityAndroidSkuDetailsHandler handler,
                                            int sku_type,
                                            String skuList)
    {
        Log.d("Unity", "querySkuDetailsAsync: "+sku_type+", "+skuList);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();

        //noinspection IfCanBeSwitch
        if (sku_type == GetSkuDetailsCommand.SKU_TYPE_INAPP)
            params.setType("inapp");
        else if (sku_type == GetSkuDetailsCommand.SKU_TYPE_SUBS) {
            // Any other sku_type leaves the type unset on the builder, unlike the ProductDetails
            // path, which maps every value other than 1 to "subs".
            params.setType("subs");
        }

        List<String> items = Arrays.asList(skuList.split("\n"));
        // "coins\ngems" becomes ["coins","gems"]; entries are passed as split.
        params.setSkusList(items);
        //noinspection Convert2Lambda
        SkuDetailsResponseListener listener = new SkuDetailsResponseListener()
        {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult,
                                             List<SkuDetails> skuDetailsList)
            {
                Log.d("Unity", "onSkuDetailsResponse: "+billingResult.getResponseCode()+": "+billingResult.getDebugMessage());

                if (billingResult.getResponseCode() == 0)
                {
                    // Replaces the whole SkuCache, so entries from earlier queries are dropped.
                    billingManager.getSkuCache().set(skuDetailsList);
                    handler.skuDetailsResponse(skuDetailsToJson(skuDetailsList));
                }
                else
                    handler.skuDetailsError(billingResult.getResponseCode(), BillingManager.UnityDebugMessage(billingResult));
            }

            // Writes the same base keys as the ProductDetails path so Unity can parse both, plus
            // the trial, introductory and subscription fields that only this path writes.
            private void serializeSkuDetailsV4(SkuDetails sd, JSONObject jsonObj) throws JSONException
            {
                jsonObj.put("sku", sd.getSku());
                jsonObj.put("type", sd.getType());
                jsonObj.put("title", sd.getTitle());
                jsonObj.put("description", sd.getDescription());
                jsonObj.put("price", sd.getPrice());
                jsonObj.put("priceAmountMicros", sd.getPriceAmountMicros());
                jsonObj.put("priceCurrencyCode", sd.getPriceCurrencyCode());
                jsonObj.put("freeTrialPeriod", sd.getFreeTrialPeriod());
                jsonObj.put("introductoryPrice", sd.getIntroductoryPrice());
                jsonObj.put("introductoryPriceAmountMicros", sd.getIntroductoryPriceAmountMicros());
                jsonObj.put("introductoryPriceCycles", sd.getIntroductoryPriceCycles());
                jsonObj.put("introductoryPricePeriod", sd.getIntroductoryPricePeriod());
                jsonObj.put("subscriptionPeriod", sd.getSubscriptionPeriod());
            }

            // Uses a try per item: an item that throws JSONException is printed and skipped, so
            // the array can be shorter than the list; a null list gives "[]".
            private String skuDetailsToJson(List<SkuDetails> skuDetailsList)
            {
                JSONArray skus_json = new JSONArray();

                if (skuDetailsList != null) {
                    for (SkuDetails obj : skuDetailsList) {
                        JSONObject jsonObj = new JSONObject();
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

        // The listener runs later, so this method returns before the handler is called.
        billingManager.getBillingClient().querySkuDetailsAsync(params.build(), listener);
    }
}
