/*
 * Stand-in for the Google Play billing library's purchases updated listener, under the name this
 * project calls.
 */
package e;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d;

import java.util.List;

public interface i_2 {
    void onPurchasesUpdated(d billingResult, List<Purchase> purchases);
}
