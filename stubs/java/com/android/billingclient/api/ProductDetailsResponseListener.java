// Stand-in for com.android.billingclient.api.ProductDetailsResponseListener (Play Billing Library),
// used because no package registry serves that SDK. Callback for BillingClient.queryProductDetailsAsync.
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult productDetailsResult);
}
