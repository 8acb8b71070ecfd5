// Stand-in for com.android.billingclient.api.ProductDetails (Play Billing Library), used because no
// package registry serves that SDK. Only the type; the stand-in BillingClient never finds a product.
package com.android.billingclient.api;

public final class ProductDetails {
    private ProductDetails() {
    }
}
