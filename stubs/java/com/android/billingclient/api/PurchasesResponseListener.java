// Stand-in for com.android.billingclient.api.PurchasesResponseListener (Play Billing Library), used
// because no package registry serves that SDK. Callback for BillingClient.queryPurchasesAsync.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
