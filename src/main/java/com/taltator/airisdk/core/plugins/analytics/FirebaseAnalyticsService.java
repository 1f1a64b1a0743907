/*
 * Sends SDK events to Firebase Analytics. The constructor runs init, which gets the
 * FirebaseAnalytics instance from the application held by GameApplication, so that application
 * must already be set. Creation and retention events log a Bundle holding only AIRI_UID. Purchase
 * instead builds JSON strings and routes them through eventUpload. eventUpload parses the JSON
 * back with Gson into Bundle string entries and adds the current user's login UID.
 */
package com.taltator.airisdk.core.plugins.analytics;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.taltator.airisdk.core.config.GameApplication;
import com.taltator.airisdk.core.config.UserConfig;
import com.taltator.airisdk.core.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class FirebaseAnalyticsService implements AnalyticsServiceInterface{

    private FirebaseAnalytics mFirebaseAnalytics;

    public FirebaseAnalyticsService(){
        init();
    }

    @Override
    public void init() {
        LogUtil.d("FirebaseAnalyticsService init");
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(GameApplication.getApplication().getApplicationContext());
    }

    @Override
    public void create(String airi_uid) {
        Bundle params = new Bundle();
        params.putString("AIRI_UID", airi_uid);
        mFirebaseAnalytics.logEvent("account_create", params);
    }

    @Override
    public void purchase(String airi_uid, String orderId, String currency, String price, String extradata, int rechargeNum) {
        LogUtil.d("purchase:  uid:" + airi_uid + "   orderId:" + orderId + "   currency:" + currency + "   price:" + price + "   extra:" + extradata + "   count:" + rechargeNum);
        // A rechargeNum of 0 marks the first purchase: with 0, first_purchase_sdk and then
        // purchase are logged; with 3, only purchase is logged.
        if (rechargeNum == 0) {
            Map<String, String> firstPayParams = new HashMap<String, String>();
            firstPayParams.put("AIRI_UID", airi_uid);
            firstPayParams.put("ORDER_ID", orderId);
            firstPayParams.put("EXTRADATA", extradata);
            JSONObject json = new JSONObject(firstPayParams);
            eventUpload("first_purchase_sdk", json.toString());
        }

        Map<String, String> purchaseParams = new HashMap<String, String>();
        // The price string is sent under both the value and price keys.
        purchaseParams.put("value", price);
        purchaseParams.put("price", price);
        purchaseParams.put("currency", currency);
        purchaseParams.put("AIRI_UID", airi_uid);
        purchaseParams.put("ORDER_ID", orderId);
        purchaseParams.put("EXTRADATA", extradata);
        JSONObject json = new JSONObject(purchaseParams);
        eventUpload("purchase", json.toString());
    }

    @Override
    public void retention_2d(String airi_uid) {
        Bundle params = new Bundle();
        params.putString("AIRI_UID", airi_uid);
        mFirebaseAnalytics.logEvent("secondday_retention", params);
    }

    @Override
    public void retention_7d(String airi_uid) {
        Bundle params = new Bundle();
        params.putString("AIRI_UID", airi_uid);
        mFirebaseAnalytics.logEvent("seventhday_retention", params);
    }

    @Override
    public void eventUpload(String eventId, String params) {
        Bundle eventParams = new Bundle();
        // This is written before the parsed keys, so an AIRI_UID inside params replaces it;
        // purchase always includes one, so its airi_uid argument wins.
        eventParams.putString("AIRI_UID", UserConfig.getCurrentUser().getLoginUid());
        if (!TextUtils.isEmpty(params)) {
            Gson gson = new Gson();
            // Gson reads JSON numbers into a raw map as Double, so a JSON value of 5 is stored as
            // "5.0"; nested objects are stored as their map text.
            LinkedTreeMap jsonMap = gson.fromJson(params, LinkedTreeMap.class);
            for (String element : (Set<String>) jsonMap.keySet()) {
                eventParams.putString(element, String.valueOf(jsonMap.get(element)));
            }
        }
        mFirebaseAnalytics.logEvent(eventId, eventParams);
    }
}
