/*
 * Stand-in for the Google Play billing library's owned purchases listener, under the name this
 * project calls.
 */
package e;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d;

import java.util.List;

public interface h_2 {
    void onQueryPurchasesResponse(d billingResult, List<Purchase> purchases);
}
