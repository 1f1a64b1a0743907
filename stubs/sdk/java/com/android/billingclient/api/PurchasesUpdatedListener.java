// Stand-in for the Google Play Billing Library's (3.x) PurchasesUpdatedListener in this build: how a billing
// flow reports its outcome.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
