// Stand-in for com.android.billingclient.api.PurchasesUpdatedListener (Play Billing Library), used
// because no package registry serves that SDK. The stand-in BillingClient never calls it.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
