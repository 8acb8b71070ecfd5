// Stand-in for com.android.billingclient.api.QueryPurchasesParams (Play Billing Library), used
// because no package registry serves that SDK. Built and passed on; the stand-in BillingClient
// ignores it.
package com.android.billingclient.api;

public final class QueryPurchasesParams {
    private QueryPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {
        }

        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }
}
