// Stand-in for the Google Play Billing Library's (3.x) SkuDetails in this build: a product as the store lists
// it (SKU, display price, currency code).
package com.android.billingclient.api;

public class SkuDetails {

    private final String sku;
    private final String price;
    private final String priceCurrencyCode;

    SkuDetails(String sku, String price, String priceCurrencyCode) {
        this.sku = sku;
        this.price = price;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getSku() {
        return sku;
    }

    /** The price formatted for display, with its currency sign, e.g. "¥120" or "$0.99". */
    public String getPrice() {
        return price;
    }

    /** ISO 4217 code, e.g. "JPY". */
    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
