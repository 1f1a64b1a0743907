// Stand-in for the Google Play Billing Library's (3.x) SkuDetailsResponseListener in this build.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
