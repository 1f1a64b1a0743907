package com.taltator.airisdk.core.plugins.googlepay;

import android.app.Activity;

/**
 * Google Play purchase and agreement entry points. Every call takes the Activity the flow runs in.
 */
public interface IGooglePayComponent {
    /**
     * query sku details
     * @param skuIds sku ids (a JSON array)
     */
    void querySkuDetails(Activity activity, String skuIds);

    /**
     * google play pay
     * @param productId product id
     * @param payNotifyUrl pay notify url
     * @param extraData extra data
     */
    void pay(Activity activity, String productId, String payNotifyUrl, String extraData);

    /**
     * show user agreement dialog
     */
    void showAgreement(Activity activity, int type);

    /**
     * activity onResume
     */
    void onResume(Activity activity);

}
