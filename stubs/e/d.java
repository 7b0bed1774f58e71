/*
 * Stand-in for the Google Play billing library's consume listener, under the name this project
 * calls.
 */
package e;

public interface d {
    void onConsumeResponse(com.android.billingclient.api.d billingResult, String purchaseToken);
}
