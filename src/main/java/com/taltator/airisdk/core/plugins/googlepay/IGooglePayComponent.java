package com.taltator.airisdk.core.plugins.googlepay;

import android.app.Activity;

public interface IGooglePayComponent {
    /**
     * query sku details
     * @param skuDetailId sku id
     */
    void querySkuDetails(Activity activity, String skuDetailId);

    /**
     * google play pay
     * @param productId product id
     * @param realProductId real product id
     * @param appId unity app id
     */
    void pay(Activity activity, String productId, String realProductId, String appId);

    /**
     * show user agreement dialog
     */
    void showAgreement(Activity activity, int callBackId);

    /**
     * activity onResume
     */
    void onResume(Activity activity);

}
