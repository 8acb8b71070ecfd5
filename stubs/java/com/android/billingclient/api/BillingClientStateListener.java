// Stand-in for com.android.billingclient.api.BillingClientStateListener (Play Billing Library),
// used because no package registry serves that SDK. Callback for BillingClient.startConnection.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
