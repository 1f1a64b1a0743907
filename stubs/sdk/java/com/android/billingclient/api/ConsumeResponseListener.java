// Stand-in for the Google Play Billing Library's (3.x) ConsumeResponseListener in this build.
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
