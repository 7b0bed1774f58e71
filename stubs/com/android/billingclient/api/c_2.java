/*
 * Stand-in for the Google Play billing library's purchase flow parameters, with its product
 * parameters (b_2), under the names this project calls.
 */
package com.android.billingclient.api;

import java.util.List;

public final class c_2 {
    private final String productId;

    private c_2(String productId) {
        this.productId = productId;
    }

    public static Builder a() {
        return new Builder();
    }

    String getProductId() {
        return productId;
    }

    public static final class Builder {
        private String productId;

        /** The product, as SkuDetails. */
        public Builder d(SkuDetails skuDetails) {
            productId = skuDetails.j();
            return this;
        }

        /** The product, as product details; a flow here covers one product. */
        public Builder c(List<b_2> productDetailsParams) {
            productId = productDetailsParams.get(0).productDetails.c();
            return this;
        }

        /** The obfuscated account id of the buyer. */
        public Builder b(String userId) {
            return this;
        }

        public c_2 a() {
            return new c_2(productId);
        }
    }

    public static final class b_2 {
        final e_2 productDetails;

        private b_2(e_2 productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder a() {
            return new Builder();
        }

        public static final class Builder {
            private e_2 productDetails;

            public Builder b(e_2 productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public b_2 a() {
                return new b_2(productDetails);
            }
        }
    }
}
