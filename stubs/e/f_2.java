/*
 * Stand-in for the Google Play billing library's product details listener, under the name this
 * project calls.
 */
package e;

import com.android.billingclient.api.d;
import com.android.billingclient.api.e_2;

import java.util.List;

public interface f_2 {
    void onProductDetailsResponse(d billingResult, List<e_2> productDetails);
}
