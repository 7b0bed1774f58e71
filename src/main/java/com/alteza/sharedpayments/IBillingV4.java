package com.alteza.sharedpayments;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.d;

/**
 * Groups the SkuDetails-based operations so BillingManager can delegate them to
 * BillingImplementationV4.
 */
interface IBillingV4
{
    SkuCache getSkuCache();
    d startInAppPurchaseV4( SkuDetails skuDetails, String userId );
}
