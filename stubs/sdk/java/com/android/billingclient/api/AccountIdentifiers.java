// Stand-in for the Google Play Billing Library's (3.x) AccountIdentifiers in this build: the obfuscated
// profile id the app passed in BillingFlowParams, as a Purchase carries it back.
package com.android.billingclient.api;

public final class AccountIdentifiers {

    private final String obfuscatedProfileId;

    AccountIdentifiers(String obfuscatedProfileId) {
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    public String getObfuscatedProfileId() {
        return obfuscatedProfileId;
    }
}
