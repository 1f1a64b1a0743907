/*
 * Contract for the analytics plugin that PluginManage loads by reflection; it names its setup
 * initPlugin and adds a release hook.
 */
package com.taltator.airisdk.core.plugins.analytics;

public interface IAnalyticsComponent {

    void initPlugin();
    void create(String airi_uid);
    void purchase(String airi_uid, String orderId, String currency, String price, String extradata, int rechargeNum);
    void retention_2d(String airi_uid);
    void retention_7d(String airi_uid);
    void eventUpload(String eventId, String params);
    void release();
}
