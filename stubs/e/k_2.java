/*
 * Stand-in for the Google Play billing library's SkuDetails listener, under the name this project
 * calls.
 */
package e;

import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.d;

import java.util.List;

public interface k_2 {
    void onSkuDetailsResponse(d billingResult, List<SkuDetails> skuDetails);
}
