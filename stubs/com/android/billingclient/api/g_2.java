/*
 * Stand-in for the Google Play billing library's SkuDetails query parameters, with its builder
 * (a_2), under the names this project calls.
 */
package com.android.billingclient.api;

import java.util.List;

public final class g_2 {
    private final String skuType;
    private final List<String> skus;

    private g_2(String skuType, List<String> skus) {
        this.skuType = skuType;
        this.skus = skus;
    }

    public static a_2 c() {
        return new a_2();
    }

    String getSkuType() {
        return skuType;
    }

    List<String> getSkus() {
        return skus;
    }

    public static final class a_2 {
        private String skuType;
        private List<String> skus;

        public a_2 c(String skuType) {
            this.skuType = skuType;
            return this;
        }

        public a_2 b(List<String> skus) {
            this.skus = skus;
            return this;
        }

        public g_2 a() {
            return new g_2(skuType, skus);
        }
    }
}
