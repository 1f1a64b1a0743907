/*
 * Reports Facebook app events for account creation, purchases, 2-day and 7-day retention, and
 * arbitrary named events through one AppEventsLogger. The constructor calls init, which creates
 * the logger if the Facebook SDK is already initialized, or first initializes the SDK when an app
 * id is configured. If neither is true the logger stays null, and every reporting method then does
 * nothing; purchase also logs a debug line. Purchases send an extra first-purchase event when the
 * purchase count is zero.
 */
package com.taltator.airisdk.plugins.facebook.analytics;

import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.taltator.airisdk.core.config.GameApplication;
import com.taltator.airisdk.core.config.SdkConfig;
import com.taltator.airisdk.core.config.UserConfig;
import com.taltator.airisdk.core.model.SettingEntity;
import com.taltator.airisdk.core.plugins.analytics.AnalyticsServiceInterface;
import com.taltator.airisdk.core.utils.LogUtil;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.LinkedHashMap;

/**
 * Description: Facebook 事件上报
 * Function: 首充上报 first_purchase_sdk, 带 AIRI_UID, ORDERID, EXTRADATA;
 * 充值上报带 fb_currency(支付货币), fb_content_type(商品类型), fb_content_id(订单id);
 * secondday_retention: 2日留存, seventhday_retention: 7日留存
 */

public class FacebookAnalyticsService implements AnalyticsServiceInterface {
    private AppEventsLogger logger = null;

    public FacebookAnalyticsService() {
        init();
    }

    @Override
    public void init() {
        LogUtil.d("FacebookAnalyticsService init.");
        // A null FACEBOOK_APPID is treated as empty, so with no app id the SDK is not started and
        // logger remains null.
        if (!FacebookSdk.isInitialized()) {
            SettingEntity.StoreConfig config = SdkConfig.getStoreConfig();
            String appid = config.FACEBOOK_APPID == null ? "" : config.FACEBOOK_APPID;
            if (!TextUtils.isEmpty(appid)) {
                FacebookSdk.setApplicationId(appid);
                FacebookSdk.sdkInitialize(GameApplication.getApplication());
                FacebookSdk.fullyInitialize();
                logger = AppEventsLogger.newLogger(GameApplication.getApplication());
            }
        } else {
            logger = AppEventsLogger.newLogger(GameApplication.getApplication());
        }
    }

    @Override
    public void create(String userId) {
        LogUtil.d("FacebookAnalyticsService create.");
        if (logger != null) {
            Bundle params = new Bundle();
            params.putString("AIRI_UID", userId);
            logger.logEvent("account_create", params);
        }
    }

    @Override
    public void purchase(String uid, String orderId, String currencyUnit, String currencyAmount, String extraData, int times) {
        if (logger == null) {
            LogUtil.d("logger is null");
            return;
        }
        LogUtil.d("purchase: " + " uid:" + uid + "   orderId:" + orderId + "   currency:" + currencyUnit + "   price:" + currencyAmount + "   extra:" + extraData + "   count:" + times);
        // A count of zero marks the first purchase. For example, times 0 sends first_purchase_sdk
        // followed by the purchase event, while times 3 sends only the purchase event.
        if (times == 0) {
            //首充参数
            Bundle p = new Bundle();
            p.putString("AIRI_UID", uid);
            p.putString("ORDERID", orderId);
            p.putString("EXTRADATA", extraData);
            logger.logEvent("first_purchase_sdk", p);
        }

        //充值参数
        Bundle params = new Bundle();
        // The order id is sent twice: once as the standard content-id parameter and once as the
        // custom ORDER_ID key.
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currencyUnit);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, orderId);
        params.putString("AIRI_UID", uid);
        params.putString("ORDER_ID", orderId);
        // BigDecimal.valueOf goes through Double.toString, so "4.99" stays 4.99 rather than a long
        // binary expansion. A non-numeric amount throws NumberFormatException here, after any
        // first-purchase event has already been sent.
        BigDecimal valueToSum = BigDecimal.valueOf(Double.parseDouble(currencyAmount));

        // currencyUnit must be an ISO 4217 code such as "USD"; any other value makes
        // Currency.getInstance throw IllegalArgumentException.
        Currency currency = Currency.getInstance(currencyUnit);
        logger.logPurchase(valueToSum, currency, params);
    }

    @Override
    public void retention_2d(String airi_uid) {
        LogUtil.d("FacebookAnalyticsService retention_2d.");
        if (logger != null) {
            // AIRI_UID is taken from the currently logged-in user in UserConfig; the same is done
            // in retention_7d and eventUpload.
            String uid = UserConfig.getCurrentUser().getLoginUid();
            Bundle p = new Bundle();
            p.putString("AIRI_UID", uid);
            logger.logEvent("secondday_retention", p);
        }
    }

    @Override
    public void retention_7d(String airi_uid) {
        LogUtil.d("FacebookAnalyticsService retention_7d.");
        if (logger != null) {
            String uid = UserConfig.getCurrentUser().getLoginUid();
            Bundle p = new Bundle();
            p.putString("AIRI_UID", uid);
            logger.logEvent("seventhday_retention", p);
        }
    }

    @Override
    public void eventUpload(String cmd, String data) {
        LogUtil.d("FacebookAnalyticsService eventUpload:  " + cmd + "  " + data);
        if (logger != null) {
            String uid = UserConfig.getCurrentUser().getLoginUid();
            Bundle p = new Bundle();
            p.putString("AIRI_UID", uid);
            if (!TextUtils.isEmpty(data)) {
                // data must be a JSON object. LinkedHashMap keeps its key order, and Gson reads
                // untyped numbers as Double, so {"level":5} becomes the string "5.0".
                LinkedHashMap<String, Object> descMap = new Gson().fromJson(data, LinkedHashMap.class);
                for(String key : descMap.keySet()){
                    p.putString(key, String.valueOf(descMap.get(key)));
                }
            }
            // cmd is used directly as the Facebook event name.
            logger.logEvent(cmd, p);
        }
    }

}
