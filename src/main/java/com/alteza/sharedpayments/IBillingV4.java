/*
 * Lets BillingManager and BillingImplementationV4 offer the same SkuDetails cache and purchase
 * call.
 */
package com.alteza.sharedpayments;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

interface IBillingV4
{
    SkuCache getSkuCache();
    BillingResult startInAppPurchaseV4( SkuDetails skuDetails, String userId );
}
