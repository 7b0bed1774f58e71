/*
 * Stand-in for the Google Play billing library's purchase flow parameters, with its product
 * parameters.
 */
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {
    private final String productId;

    private BillingFlowParams(String productId) {
        this.productId = productId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    String getProductId() {
        return productId;
    }

    public static final class Builder {
        private String productId;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            productId = skuDetails.getSku();
            return this;
        }

        /** A flow here covers one product. */
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParams) {
            // Only the first entry's product is kept here, while the library keeps the whole list.
            productId = productDetailsParams.get(0).productDetails.getProductId();
            return this;
        }

        /**
         * The account id is dropped here, while the library's builder keeps it for the purchase.
         */
        public Builder setObfuscatedAccountId(String userId) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(productId);
        }
    }

    public static final class ProductDetailsParams {
        final ProductDetails productDetails;

        private ProductDetailsParams(ProductDetails productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private ProductDetails productDetails;

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams(productDetails);
            }
        }
    }
}
