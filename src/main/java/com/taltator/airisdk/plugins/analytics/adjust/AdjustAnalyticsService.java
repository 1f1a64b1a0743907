/*
 * Reports account, purchase, retention and custom events to Adjust, mapping each SDK event name to
 * an Adjust event token taken from SdkConfig. The constructor runs init, which starts the Adjust
 * SDK, loads the token map and hooks activity resume and pause into Adjust's session tracking.
 * Each tracking method looks its key up in that map and sends nothing when the map is null or the
 * key is absent. Which events reach Adjust is therefore decided by configuration.
 */
package com.taltator.airisdk.plugins.analytics.adjust;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.taltator.airisdk.core.config.GameApplication;
import com.taltator.airisdk.core.config.SdkConfig;
import com.taltator.airisdk.core.config.UserConfig;
import com.taltator.airisdk.core.plugins.analytics.AnalyticsServiceInterface;
import com.taltator.airisdk.core.utils.LogUtil;

import java.util.Set;

public class AdjustAnalyticsService implements AnalyticsServiceInterface {

    /**
     * Becomes true after the first init, so a repeated init does not call Adjust.onResume by hand
     * a second time.
     */
    private boolean initFlag = false;
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;
    /**
     * Maps event names such as purchase or account_create to Adjust tokens; it is null until init
     * loads it, and every tracking method checks it first.
     */
    private LinkedTreeMap<String, String> adjustTokens = null;

    public AdjustAnalyticsService(){
        init();
    }

    @Override
    public void init() {
        LogUtil.d("AdjustAnalyticsService init");
        final String appId = SdkConfig.getStoreConfig().ADJUST_APPID;
        // An ADJUST_ISDEBUG of 1 selects the sandbox environment; any other value, including 0,
        // sends to production.
        final String environment = SdkConfig.getStoreConfig().ADJUST_ISDEBUG == 1 ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(GameApplication.getApplication(), appId, environment);
        config.setSendInBackground(true);
        // The success and failure listeners only log the event token, and they are attached only
        // when APP_DEBUG is 1.
        if (SdkConfig.getAppConfig().APP_DEBUG == 1) {
            config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
                @Override
                public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
                    LogUtil.d("EventTrackingSucceeded: " + eventSuccessResponseData.eventToken);
                }
            });

            config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
                @Override
                public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
                    LogUtil.d("EventTrackingFailed: " + eventFailureResponseData.eventToken);
                }
            });
        }

        Adjust.onCreate(config);

        // The lifecycle callbacks registered below fire only on later resumes, so the first init
        // starts the session directly.
        if (!initFlag) {
            Adjust.onResume();
        }
        initFlag = true;

        adjustTokens = SdkConfig.getAdjustTokens();

        String token = SdkConfig.getFirebaseToken();
        if (!TextUtils.isEmpty(token)) {
            Adjust.setPushToken(token, GameApplication.getApplication());
        }


        // Removing the previous callbacks keeps a re-run of init from forwarding each resume and
        // pause to Adjust twice.
        if (activityLifecycleCallbacks != null) {
            GameApplication.getApplication().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
        activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                LogUtil.d("ActivityLifecycleCallbacks  onActivityResumed");
                Adjust.onResume();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LogUtil.d("ActivityLifecycleCallbacks  onActivityPaused");
                Adjust.onPause();
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) { }

        };
        GameApplication.getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    @Override
    public void create(String uid) {
        LogUtil.d("AdjustAnalyticsService create");
        // Without an account_create token the account event is skipped, and only the log line
        // above is written.
        if (adjustTokens != null && adjustTokens.containsKey("account_create")) {
            String key = String.valueOf(adjustTokens.get("account_create"));
            AdjustEvent event = new AdjustEvent(key);
            event.addCallbackParameter("AIRI_UID", uid);
            Adjust.trackEvent(event);
        }
    }

    @Override
    public void purchase(String uid, String orderID, String currency, String productPrice, String extra, int cnt) {
        if (adjustTokens == null) {
            LogUtil.d("adjustTokens is null");
            return;
        }
        AdjustEvent event;

        LogUtil.d("purchase:  uid:" + uid + "   orderId:" + orderID + "   currency:" + currency + "   price:" + productPrice + "   extra:" + extra + "   count:" + cnt);

        // When cnt is 0 the first_purchase_sdk event is sent before the purchase event below, so
        // two events go out; for any other count only the purchase event is sent.
        if (cnt == 0) {
            if(adjustTokens.containsKey("first_purchase_sdk")){
                String key = String.valueOf(adjustTokens.get("first_purchase_sdk"));
                event = new AdjustEvent(key);
                event.addCallbackParameter("ORDERID", orderID);
                event.addCallbackParameter("EXTRADATA", extra);
                Adjust.trackEvent(event);
            }else{
                LogUtil.d("adjustTokens have not contains The key  first_purchase_sdk");
            }
        }


        if(adjustTokens.containsKey("purchase")){
            String key = String.valueOf(adjustTokens.get("purchase"));
            event = new AdjustEvent(key);
            event.addCallbackParameter("AIRI_UID", uid);
            event.addCallbackParameter("ORDER_ID", orderID);
            // productPrice must be a plain decimal string. For example, "4.99" with "USD" records
            // revenue 4.99 USD, while null or non-numeric text throws before the event is tracked.
            event.setRevenue(Double.parseDouble(productPrice), currency);
            event.setOrderId(orderID);
            Adjust.trackEvent(event);
        }else{
            LogUtil.d("adjustTokens have not contains The key  purchase");
        }

    }

    @Override
    public void retention_2d(String uid) {
        LogUtil.d("AdjustAnalyticsService retention_2d");
        if (adjustTokens != null && adjustTokens.containsKey("secondday_retention")) {
            String key = String.valueOf(adjustTokens.get("secondday_retention"));
            AdjustEvent secondDayRetentionEvent = new AdjustEvent(key);
            secondDayRetentionEvent.addCallbackParameter("AIRI_UID", uid);
            Adjust.trackEvent(secondDayRetentionEvent);
        }
    }

    @Override
    public void retention_7d(String uid) {
        LogUtil.d("AdjustAnalyticsService retention_7d");
        if (adjustTokens != null && adjustTokens.containsKey("seventhday_retention")) {
            String key = String.valueOf(adjustTokens.get("seventhday_retention"));
            AdjustEvent seventhDayRetentionEvent = new AdjustEvent(key);
            seventhDayRetentionEvent.addCallbackParameter("AIRI_UID", uid);
            Adjust.trackEvent(seventhDayRetentionEvent);
        }
    }

    @Override
    public void eventUpload(String eventName, String values) {
        LogUtil.d("AdjustAnalyticsService eventUpload：" + eventName + " " + values);
        // Only event names present as keys in the token map are sent, and Adjust receives the
        // mapped token rather than the name itself.
        if (adjustTokens != null && adjustTokens.containsKey(eventName)) {
            String id = String.valueOf(adjustTokens.get(eventName));
            eventWithId(id, values);
        }
    }

    /**
     * Sends a custom event under the given token with the current login uid as AIRI_UID, plus one
     * callback parameter per top-level entry of the JSON object in values.
     */
    private void eventWithId(String id, String values) {
        String uid = UserConfig.getCurrentUser().getLoginUid();
        AdjustEvent event = new AdjustEvent(id);
        event.addCallbackParameter("AIRI_UID", uid);
        if (!TextUtils.isEmpty(values)) {
            Gson gson = new Gson();
            // Gson reads untyped numbers as doubles, so {"level":5} becomes the parameter
            // level=5.0. Nested objects are turned into text by String.valueOf, and text that is
            // not a JSON object fails here before anything is tracked.
            LinkedTreeMap<String, Object> setValues = gson.fromJson(values, LinkedTreeMap.class);
            Set<String> keys = setValues.keySet();
            for (String key : keys) {
                event.addCallbackParameter(key, String.valueOf(setValues.get(key)));
            }
        }
        Adjust.trackEvent(event);
    }
}
