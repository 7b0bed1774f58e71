/*
 * Stand-in for the Google Play billing library's client. The real client only works with the Play
 * Store's billing service behind it; this one answers from BillingStore, with the billing library's
 * response codes.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private final PurchasesUpdatedListener purchasesListener;
    private BillingClientStateListener stateListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /**
     * The context is ignored here, whereas the library's client uses it to bind to the Play
     * Store's billing service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener purchasesListener;

        /** Pending purchases are enabled; this client has nothing more to set for them. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            purchasesListener = listener;
            return this;
        }

        /**
         * This build accepts a null listener and does not require enablePendingPurchases, whereas
         * the library's builder throws IllegalArgumentException in either case.
         */
        public BillingClient build() {
            return new BillingClient(purchasesListener);
        }
    }

    private static BillingResult disconnectedResult() {
        return new BillingResult(-1, "Service disconnected");
    }

    /** The state listener hears setup finished. */
    public void startConnection(BillingClientStateListener listener) {
        stateListener = listener;
        ready = true;
        BillingStore.connected.add(this);
        // Setup here always succeeds and calls back before startConnection returns, while the
        // library reports setup asynchronously once bound to the service.
        listener.onBillingSetupFinished(new BillingResult(0, null));
    }

    public void endConnection() {
        ready = false;
        BillingStore.connected.remove(this);
    }

    public boolean isReady() {
        return ready;
    }

    void disconnected() {
        endConnection();
        stateListener.onBillingServiceDisconnected();
    }

    /** Here only the product details feature is asked for. */
    public BillingResult isFeatureSupported(String feature) {
        if (!ready)
            return disconnectedResult();
        return BillingStore.productDetailsSupported ? new BillingResult(0, null) : new BillingResult(-2, "Feature not supported");
    }

    /** The user closes the purchase flow without paying. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready)
            return disconnectedResult();
        if (!BillingStore.catalogue.containsKey(params.getProductId()))
            return new BillingResult(4, "Item unavailable: " + params.getProductId());
        // No purchase screen is shown and the activity is unused: a launch of a known product
        // always ends with code 1 and null purchases, posted to the main looper.
        new Handler(Looper.getMainLooper()).post(() ->
                purchasesListener.onPurchasesUpdated(new BillingResult(1, "User canceled"), null));
        return new BillingResult(0, null);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        BillingResult result;
        if (!ready)
            result = disconnectedResult();
        else if (BillingStore.owned.removeIf(p -> p.getPurchaseToken().equals(params.getPurchaseToken())))
            result = new BillingResult(0, null);
        else
            result = new BillingResult(8, "Item not owned");
        listener.onConsumeResponse(result, params.getPurchaseToken());
    }

    /** Owned purchases of one product type. */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> purchases = new ArrayList<>();
        if (!ready) {
            listener.onQueryPurchasesResponse(disconnectedResult(), purchases);
            return;
        }
        for (Purchase p : BillingStore.owned)
            if (BillingStore.isOfType(p.getProducts().get(0), params.getProductType()))
                purchases.add(p);
        listener.onQueryPurchasesResponse(new BillingResult(0, null), purchases);
    }

    /** Product details of the known products among those asked for. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        if (!ready) {
            listener.onProductDetailsResponse(disconnectedResult(), details);
            return;
        }
        for (QueryProductDetailsParams.Product product : params.getProducts())
            if (BillingStore.isOfType(product.getProductId(), product.getProductType()))
                details.add(new ProductDetails(BillingStore.catalogue.get(product.getProductId())));
        listener.onProductDetailsResponse(new BillingResult(0, null), details);
    }

    /** SkuDetails of the known products among those asked for. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        if (!ready) {
            listener.onSkuDetailsResponse(disconnectedResult(), details);
            return;
        }
        for (String sku : params.getSkusList())
            if (BillingStore.isOfType(sku, params.getSkuType()))
                details.add(new SkuDetails(BillingStore.catalogue.get(sku)));
        listener.onSkuDetailsResponse(new BillingResult(0, null), details);
    }
}
