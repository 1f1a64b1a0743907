// Stand-in for the Google Play Billing Library's (3.x) BillingClientStateListener in this build.
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
