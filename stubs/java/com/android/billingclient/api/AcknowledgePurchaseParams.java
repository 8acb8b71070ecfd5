// Stand-in for com.android.billingclient.api.AcknowledgePurchaseParams (Play Billing Library), used
// because no package registry serves that SDK. Built and passed on; the stand-in BillingClient
// ignores it.
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams {
    private AcknowledgePurchaseParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private Builder() {
        }

        public Builder setPurchaseToken(String purchaseToken) {
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams();
        }
    }
}
