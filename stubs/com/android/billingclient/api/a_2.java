/*
 * Stand-in for the Google Play billing client (version 5 of its client is not served), under the
 * names this project calls. It answers from BillingStore, with the billing library's response codes.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import e.b_2;
import e.h_2;
import e.i_2;
import e.k_2;

public class a_2 {
    private final i_2 purchasesListener;
    private b_2 stateListener;
    private boolean ready;

    private a_2(i_2 purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    public static Builder f(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private i_2 purchasesListener;

        /** Pending purchases are enabled; this client has nothing more to set for them. */
        public Builder b() {
            return this;
        }

        public Builder c(i_2 listener) {
            purchasesListener = listener;
            return this;
        }

        public a_2 a() {
            return new a_2(purchasesListener);
        }
    }

    private static d disconnectedResult() {
        return new d(-1, "Service disconnected");
    }

    /** Starts the connection; the state listener hears setup finished. */
    public void j(b_2 listener) {
        stateListener = listener;
        ready = true;
        BillingStore.connected.add(this);
        listener.onBillingSetupFinished(new d(0, null));
    }

    /** Ends the connection. */
    public void b() {
        ready = false;
        BillingStore.connected.remove(this);
    }

    /** Whether the client is connected. */
    public boolean d() {
        return ready;
    }

    void disconnected() {
        b();
        stateListener.onBillingServiceDisconnected();
    }

    /** Whether a feature (here: product details) is supported. */
    public d c(String feature) {
        if (!ready)
            return disconnectedResult();
        return BillingStore.productDetailsSupported ? new d(0, null) : new d(-2, "Feature not supported");
    }

    /** Launches the purchase flow; the user closes it without paying. */
    public d e(Activity activity, c_2 params) {
        if (!ready)
            return disconnectedResult();
        if (!BillingStore.catalogue.containsKey(params.getProductId()))
            return new d(4, "Item unavailable: " + params.getProductId());
        new Handler(Looper.getMainLooper()).post(() ->
                purchasesListener.onPurchasesUpdated(new d(1, "User canceled"), null));
        return new d(0, null);
    }

    /** Consumes an owned purchase. */
    public void a(e.c_2 params, e.d listener) {
        d result;
        if (!ready)
            result = disconnectedResult();
        else if (BillingStore.owned.removeIf(p -> p.g().equals(params.getPurchaseToken())))
            result = new d(0, null);
        else
            result = new d(8, "Item not owned");
        listener.onConsumeResponse(result, params.getPurchaseToken());
    }

    /** Owned purchases of one product type. */
    public void h(e.j_2 params, h_2 listener) {
        List<Purchase> purchases = new ArrayList<>();
        if (!ready) {
            listener.onQueryPurchasesResponse(disconnectedResult(), purchases);
            return;
        }
        for (Purchase p : BillingStore.owned)
            if (BillingStore.isOfType(p.d().get(0), params.getProductType()))
                purchases.add(p);
        listener.onQueryPurchasesResponse(new d(0, null), purchases);
    }

    /** Product details of the known products among those asked for. */
    public void g(f_2 params, e.f_2 listener) {
        List<e_2> details = new ArrayList<>();
        if (!ready) {
            listener.onProductDetailsResponse(disconnectedResult(), details);
            return;
        }
        for (f_2.b_2 product : params.getProducts())
            if (BillingStore.isOfType(product.getProductId(), product.getProductType()))
                details.add(new e_2(BillingStore.catalogue.get(product.getProductId())));
        listener.onProductDetailsResponse(new d(0, null), details);
    }

    /** SkuDetails of the known products among those asked for. */
    public void i(g_2 params, k_2 listener) {
        List<SkuDetails> details = new ArrayList<>();
        if (!ready) {
            listener.onSkuDetailsResponse(disconnectedResult(), details);
            return;
        }
        for (String sku : params.getSkus())
            if (BillingStore.isOfType(sku, params.getSkuType()))
                details.add(new SkuDetails(BillingStore.catalogue.get(sku)));
        listener.onSkuDetailsResponse(new d(0, null), details);
    }
}
