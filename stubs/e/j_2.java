/*
 * Stand-in for the Google Play billing library's owned purchases query parameters, under the names
 * this project calls.
 */
package e;

public final class j_2 {
    private final String productType;

    private j_2(String productType) {
        this.productType = productType;
    }

    public static Builder a() {
        return new Builder();
    }

    public String getProductType() {
        return productType;
    }

    public static final class Builder {
        private String productType;

        public Builder b(String productType) {
            this.productType = productType;
            return this;
        }

        public j_2 a() {
            return new j_2(productType);
        }
    }
}
