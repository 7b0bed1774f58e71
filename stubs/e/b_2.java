/*
 * Stand-in for the Google Play billing library's connection state listener, under the name this
 * project calls.
 */
package e;

import com.android.billingclient.api.d;

public interface b_2 {
    void onBillingSetupFinished(d billingResult);

    void onBillingServiceDisconnected();
}
