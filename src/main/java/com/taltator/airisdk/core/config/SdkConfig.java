/*
 * Persists SDK-wide settings through SPUtils and reads them back, most of them in the
 * airisdk_config_info store. The store and app configuration objects are saved as Gson JSON and
 * parsed again on every read, so each getAppConfig call, including those inside the channel
 * checks, re-reads preferences. The agreement check compares the stored accepted version with the
 * current app configuration. The firebase token and extra data go to the no-argument SPUtils
 * instance instead. The under-age flag lives in its own store keyed by the current user's
 * loginUid.
 */
package com.taltator.airisdk.core.config;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.taltator.airisdk.core.model.SettingEntity;
import com.taltator.airisdk.core.utils.LogUtil;
import com.taltator.airisdk.core.utils.SPUtils;

public class SdkConfig {

    /**
     * All keys declared below, plus the literal "store_config" and "app_config" keys, are stored
     * under this file name. The firebase token, extraData and the under-age flag are not.
     */
    public static final String FILE_NAME  = "airisdk_config_info";

    private static final String AGREEMENT_VERSION = "agreement_version";
    private static final String PAY_STORE_ID      = "pay_store_id";
    private static final String NEW_DEVICE        = "new_device";
    private static final String SDK_URL           = "sdk_url";
    private static final String CP_LANGUAGE       = "cp_language";
    private static final String CP_COUNTRY        = "cp_country";
    private static final String UNDERAGE_AGREMENT = "underage_agrement";
    private static final String EXTRA_DATA        = "extraData";




    public static String getSdkUrl(){
        return SPUtils.getInstance(FILE_NAME).getString(SDK_URL);
    }


    public static void setSdkUrl(String url) {
        SPUtils.getInstance(FILE_NAME).put(SDK_URL, url);
    }

    public static String getPayStoreId(){
        // When no store id has been saved, this falls back to the googleplay store string.
        return SPUtils.getInstance(FILE_NAME).getString(PAY_STORE_ID, PayChannel.GOOGLEPLAY.getPayStore());
    }

    public static void setPayStoreId(String payStoreId){
        SPUtils.getInstance(FILE_NAME).put(PAY_STORE_ID, payStoreId);
    }

    public static boolean isNewDevice() {
        return SPUtils.getInstance(FILE_NAME).getBoolean(NEW_DEVICE);
    }

    public static void setNewDevice(boolean isNew) {
        SPUtils.getInstance(FILE_NAME).put(NEW_DEVICE, isNew);
    }

    public static String getCurrentAgreementVersion() {
        return SPUtils.getInstance(FILE_NAME).getString(AGREEMENT_VERSION, "");
    }

    public static boolean isNeedShowAgreement() {
        // Returns true until setAgreeAgreement has stored a version equal, ignoring case, to the
        // current USER_AGREEMENT. A changed agreement version in the app config therefore shows
        // the agreement again. A null USER_AGREEMENT makes equalsIgnoreCase false, so the result
        // is true.
        return !getCurrentAgreementVersion().equalsIgnoreCase(getAppConfig().USER_AGREEMENT);
    }

    public static void setAgreeAgreement() {
        String userAgreement = getAppConfig().USER_AGREEMENT;
        // A null agreement version is stored as "", so the preference never holds null.
        String agreeVersion = userAgreement == null ? "" : userAgreement;
        SPUtils.getInstance(FILE_NAME).put(AGREEMENT_VERSION, agreeVersion);
    }

    public static void setStoreConfig(SettingEntity.StoreConfig config) {
        Gson mGson = new Gson();
        String storeConig = mGson.toJson(config);
        // The "store_config" key must match the one read in getStoreConfig; the two methods share
        // only this literal.
        SPUtils.getInstance(FILE_NAME).put("store_config", storeConig);
    }

    public static SettingEntity.StoreConfig getStoreConfig() {
        String cache = SPUtils.getInstance(FILE_NAME).getString("store_config", "");
        // With nothing cached, this returns a fresh default StoreConfig rather than null.
        // Otherwise the stored JSON is parsed into a new object on every call.
        if (TextUtils.isEmpty(cache))
            return new SettingEntity.StoreConfig();
        Gson mGson = new Gson();
        return mGson.fromJson(cache, SettingEntity.StoreConfig.class);
    }

    public static void setAppConfig(SettingEntity.AppConfig config) {
        Gson mGson = new Gson();
        String appConfig = mGson.toJson(config);
        SPUtils.getInstance(FILE_NAME).put("app_config", appConfig);
    }
    public static SettingEntity.AppConfig getAppConfig() {
        // This follows the same pattern as getStoreConfig but under "app_config". Callers get a
        // new object each time, so changing the returned object does not update the stored value
        // until setAppConfig is called.
        String cache = SPUtils.getInstance(FILE_NAME).getString("app_config", "");
        if (TextUtils.isEmpty(cache))
            return new SettingEntity.AppConfig();
        Gson mGson = new Gson();
        return mGson.fromJson(cache, SettingEntity.AppConfig.class);
    }



    public static LinkedTreeMap<String, String> getAdjustTokens() {
        return getStoreConfig().ADJUST_EVENTTOKENS;
    }


    public static String getFirebaseToken() {
        // This uses the default SPUtils instance, not FILE_NAME, so the token is kept apart from
        // the other settings in this class.
        return SPUtils.getInstance().getString("firebase_token", "");
    }

    public static void setFirebaseToken(String token) {
        SPUtils.getInstance().put("firebase_token", token);
    }

    /**
     * 获取application中指定的meta-data
     *
     * @return 如果没有获取成功(没有对应值 ， 或者异常)，则返回值为空
     */
    public static String getAppMateData(String key) {
        // This stays null when the package lookup throws NameNotFoundException, when there is no
        // metadata bundle, or when the key is absent. Bundle.getString also gives null if the key
        // holds a value of another type.
        String resultData = null;

        try {
            PackageManager packageManager = GameApplication.getApplication().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(GameApplication.getApplication().getPackageName(), PackageManager.GET_META_DATA);

            Bundle metaData = applicationInfo.metaData;
            if (metaData != null) {
                resultData = metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return resultData;
    }

    /**
     * @return 是否是en渠道
     */
    public static boolean isEnChannel() {
        // APP_GL is matched ignoring case. A null value gives false here and in the two region
        // checks below.
        String appGl = getAppConfig().APP_GL;
        LogUtil.i("当前区服务为: " + appGl);
        return "en".equalsIgnoreCase(appGl);
    }

    /**
     *
     * @return 是否是日服渠道
     */
    public static boolean isJpChannel() {
        String appGl = getAppConfig().APP_GL;
        LogUtil.i("当前区服务为: " + appGl);
        return "ja".equalsIgnoreCase(appGl);
    }

    /**
     *
     * @return 是否是韩服渠道
     */
    public static boolean isKrChannel() {
        String appGl = getAppConfig().APP_GL;
        LogUtil.i("当前区服务为: " + appGl);
        return "kr".equalsIgnoreCase(appGl);
    }
    public static boolean getUnderAgeAgrement() {

        // The flag is stored per user: the store is named by UNDERAGE_AGREMENT and the key is the
        // current user's loginUid. It defaults to false for a user with no saved answer.
        return SPUtils.getInstance(UNDERAGE_AGREMENT).getBoolean(UserConfig.getCurrentUser().loginUid,false);
    }

    public static void setUnderAgeAgrement(Boolean isAgree) {
        // The Boolean is unboxed before saving, so a null isAgree throws NullPointerException.
        SPUtils.getInstance(UNDERAGE_AGREMENT).put(UserConfig.getCurrentUser().loginUid,isAgree.booleanValue());
    }

    public static String getCPLanguage(){
        return SPUtils.getInstance(FILE_NAME).getString(CP_LANGUAGE);
    }

    public static void setCPLanguage(String language){
        SPUtils.getInstance(FILE_NAME).put(CP_LANGUAGE, language);
    }

    public static String getCPCountry(){
        return SPUtils.getInstance(FILE_NAME).getString(CP_COUNTRY);
    }

    public static void setCPCountry(String country){
        SPUtils.getInstance(FILE_NAME).put(CP_COUNTRY, country);
    }


    public static void setExtraData(String extraData){
        // Like the firebase token, extraData goes to the default SPUtils instance. getExtraData
        // returns "" when nothing has been saved.
        SPUtils.getInstance().put(EXTRA_DATA, extraData);
    }



    public static String getExtraData(){
        return SPUtils.getInstance().getString(EXTRA_DATA, "");
    }

}
