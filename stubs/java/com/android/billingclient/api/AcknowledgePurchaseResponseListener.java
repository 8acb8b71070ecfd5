// Stand-in for com.android.billingclient.api.AcknowledgePurchaseResponseListener (Play Billing
// Library), used because no package registry serves that SDK. Callback for
// BillingClient.acknowledgePurchase.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
