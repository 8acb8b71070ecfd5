// Stand-in for com.android.billingclient.api.ConsumeResponseListener (Play Billing Library), used
// because no package registry serves that SDK. Only the listener type; nothing calls it.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
