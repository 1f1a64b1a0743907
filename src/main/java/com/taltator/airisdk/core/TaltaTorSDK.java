/*
 * Static entry point that the game calls into. init puts the application, server URL and store id
 * into shared config, starts the customer-service component if present, then the core component,
 * and only then sets the init flag. Most other methods check isInit first and quietly return (or
 * return an empty string) before init, then pass the call to a component from PluginManage. The
 * payment, analytics and customer-service loaders can return null, so their callers skip the work;
 * the core component is used without a null check. Results reach the game through the SdkCallBack
 * registered with setCallBack.
 */
package com.taltator.airisdk.core;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.taltator.airisdk.core.config.GameApplication;
import com.taltator.airisdk.core.config.SdkConfig;
import com.taltator.airisdk.core.model.SdkCallBackManager;
import com.taltator.airisdk.core.model.StringConverter;
import com.taltator.airisdk.core.plugins.PluginManage;
import com.taltator.airisdk.core.plugins.analytics.IAnalyticsComponent;
import com.taltator.airisdk.core.plugins.core.CoreComponent;
import com.taltator.airisdk.core.plugins.googlepay.IGooglePayComponent;
import com.taltator.airisdk.core.plugins.third.ICustomerServiceComponent;
import com.taltator.airisdk.core.utils.DeviceUtils;
import com.taltator.airisdk.core.utils.LogUtil;
import com.taltator.airisdk.core.utils.ToUnityResult;

import java.util.ArrayList;
import java.util.HashMap;

public class TaltaTorSDK {
    /**
     * Used as the default sdkVersion for the help and settings screens, and sent as the Version
     * field in every signed request header built by BaseService.
     */
    public static final String VERSION = "3.0.3";
    /**
     * SDK是否初始化
     */
    private static boolean mSdkInitFlag;

    /**
     * 设置回调
     *
     * @param callBack 回调接口
     */
    public static void setCallBack(SdkCallBack callBack) {
        // clearSDKCache calls getCallBack().onCallBack directly, so a callback should be
        // registered before that method is used.
        SdkCallBackManager.setCallBack(callBack);
    }

    /**
     * SDK初始化
     */
    public static void init(Activity activity, String sdkUrl, String payStoreId) {
        // Config is stored before any component starts, because later code such as the BaseService
        // constructor and header signing reads the URL and application from SdkConfig and
        // GameApplication.
        GameApplication.setApplication(activity.getApplication());
        SdkConfig.setSdkUrl(sdkUrl);
        SdkConfig.setPayStoreId(payStoreId);
        SdkConfig.setNewDevice(false);
        // The customer-service component is optional and is initialised before the core component;
        // with no component, this step is skipped.
        ICustomerServiceComponent customerServiceComponent = PluginManage.loadHelpshiftComponent();
        if (customerServiceComponent != null) {
            customerServiceComponent.init(activity);
        }
        PluginManage.loadCoreComponent().initSdk(activity);
        // The flag is set last, so if any earlier step throws, the flag stays false and every
        // guarded call below does nothing.
        mSdkInitFlag = true;
    }

    /**
     * 游戏登录
     */
    public static void login(Activity activity) {
        // Guard used by the public methods: before init, isInit logs an error and returns false,
        // so the request is dropped with no callback.
        if (!isInit()) {
            return;
        }
        PluginManage.loadCoreComponent().login(activity);
    }

    /**
     * 游戏显示账号中心
     */
    public static void showAccountCenter(Activity activity) {
        if (!isInit()) {
            return;
        }
        PluginManage.loadCoreComponent().openAccountCenter(activity);
    }

    /**
     * Google支付
     */
    public static void pay(Activity activity, String skuId, String payNotifyUrl, String extraData) {
        if (!isInit()) {
            return;
        }
        // loadGooglePayComponent can return null; the purchase is then dropped without any result
        // sent to the callback.
        IGooglePayComponent googlePayComponent = PluginManage.loadGooglePayComponent();
        if (googlePayComponent != null) {
            googlePayComponent.pay(activity, skuId, payNotifyUrl, extraData);
        }
    }

    /**
     * 显示平台协议
     */
    public static void showAgreement(Activity activity, int type) {
        if (!isInit()) {
            return;
        }
        IGooglePayComponent googlePayComponent = PluginManage.loadGooglePayComponent();
        if (googlePayComponent != null) {
            googlePayComponent.showAgreement(activity, type);
        }
    }

    /**
     * AiHelpFAQs帮助中心
     */
    public static void showAiHelpFAQs(Activity activity) {
        // Empty defaults: the blank sdkVersion becomes VERSION in the overload, and "[]" parses to
        // an empty tag list.
        showAiHelpFAQs(activity, "", "", "", "", "", 0, "[]");
    }

    public static void showAiHelpFAQs(Activity activity, String sdkVersion, String serverId, String roleUid, String roleName, String roleCreateTime, int purchase, String json) {
        if (!isInit()) {
            return;
        }
        // TextUtils.isEmpty is true for both null and "", so either is replaced by VERSION before
        // it is passed on.
        if (TextUtils.isEmpty(sdkVersion)) {
            sdkVersion = VERSION;
        }
        try {
            // A non-empty url_aihelp resource takes priority: it is opened as a URL with
            // ACTION_VIEW, and the customer-service component is not used.
            String url = activity.getResources().getString(R.string.url_aihelp);
            if (!TextUtils.isEmpty(url)) {
                Uri issuesUrl = Uri.parse(url);
                activity.startActivity(new Intent(Intent.ACTION_VIEW, issuesUrl));
            } else {
                ICustomerServiceComponent customerServiceComponent = PluginManage.loadHelpshiftComponent();
                if (customerServiceComponent != null) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(String.class, new StringConverter());
                    Gson gson = gsonBuilder.create();
                    // The JSON array becomes a raw ArrayList, with StringConverter registered for
                    // String values during parsing.
                    ArrayList faqTags = gson.fromJson(json, ArrayList.class);
                    customerServiceComponent.showAiHelpFAQs(activity, sdkVersion, serverId, roleUid, roleName, roleCreateTime, purchase, faqTags);
                }
            }
        } catch (Exception e) {
            // If reading the resource or starting the activity throws, the same component path as
            // the else branch runs.
            ICustomerServiceComponent customerServiceComponent = PluginManage.loadHelpshiftComponent();
            if (customerServiceComponent != null) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(String.class, new StringConverter());
                Gson gson = gsonBuilder.create();
                ArrayList faqTags = gson.fromJson(json, ArrayList.class);
                customerServiceComponent.showAiHelpFAQs(activity, sdkVersion, serverId, roleUid, roleName, roleCreateTime, purchase, faqTags);
            }
        }
    }

    /**
     * 游戏显示公告
     */
    public static void showAnnouncement(Activity activity) {
        if (!isInit()) {
            return;
        }
        PluginManage.loadCoreComponent().openAnnouncement(activity);
    }

    /**
     * 游戏显示设置列表
     */
    public static void showSettings(Activity activity) {
        if (!isInit()) {
            return;
        }
        // Passes the same defaults as showAiHelpFAQs, so the overload's empty-version rule fills
        // in VERSION.
        showSettings(activity, "", "", "", "", "", 0, "[]");
    }

    public static void showSettings(Activity activity, String sdkVersion, String serverId, String roleUid, String roleName, String roleCreateTime, int purchase, String json) {
        if (!isInit()) {
            return;
        }
        if (TextUtils.isEmpty(sdkVersion)) {
            sdkVersion = VERSION;
        }
        // Unlike showAiHelpFAQs, the tag JSON goes to the core component as a raw string, not
        // parsed here.
        PluginManage.loadCoreComponent().openSettings(activity, sdkVersion, serverId, roleUid, roleName, roleCreateTime, purchase, json);
    }

    /**
     * 游戏显示个人中心
     */
    public static void showUserCenter(Activity activity) {
        if (!isInit()) {
            return;
        }
        PluginManage.loadCoreComponent().openUserCenter(activity);
    }

    /**
     * 关联社交账号
     */
    public static void linkSocial(Activity activity, int type) {
        if (!isInit()) {
            return;
        }
        PluginManage.loadCoreComponent().linkSocial(activity, type);
    }

    /**
     * 解除社交账号关联
     */
    public static void unlinkSocial(Activity activity, int type) {
        if (!isInit()) {
            return;
        }
        PluginManage.loadCoreComponent().unlinkSocial(activity, type);
    }

    /**
     * 展示转移申请
     */
    public static void showTranscode(Activity activity) {
        if (!isInit()) {
            return;
        }
        PluginManage.loadCoreComponent().showTranscodeRequest(activity);
    }

    /**
     * account deletion
     */
    public static void deleteAccount(Activity activity) {
        if (!isInit()) {
            return;
        }
        PluginManage.loadCoreComponent().deleteAccount(activity);
    }

    /**
     * clear SDK cache
     */
    public static void clearSDKCache(Activity activity) {
        if (!isInit()) {
            return;
        }
        // On the JP channel success is reported without clearing anything; otherwise
        // clearCache(true, true) runs first. Both branches send R_CODE 0 and R_MSG " success "
        // through the registered callback.
        if (SdkConfig.isJpChannel()) {
            HashMap<String, Object> result = ToUnityResult.buildClearCacheResult();
            result.put("R_CODE", 0);
            result.put("R_MSG", " success ");
            SdkCallBackManager.getCallBack().onCallBack(result);
        } else {
            PluginManage.loadCoreComponent().clearCache(true, true);
            HashMap<String, Object> result = ToUnityResult.buildClearCacheResult();
            result.put("R_CODE", 0);
            result.put("R_MSG", " success ");
            SdkCallBackManager.getCallBack().onCallBack(result);
        }
    }

    public static void logOut(Activity activity) {
        if (!isInit()) {
            return;
        }
        PluginManage.loadCoreComponent().logOut(" success ");
    }

    public static void googleServerToServer(String method, String region, String URL, String requestContent, String GameUserID) {
    }

    public static void querySkuDetails(Activity activity, String skuIds) {
        if (!isInit()) {
            return;
        }
        IGooglePayComponent googlePayComponent = PluginManage.loadGooglePayComponent();
        if (googlePayComponent != null) {
            googlePayComponent.querySkuDetails(activity, skuIds);
        }
    }

    public static void userEventUpload(String jsonEvent, String jsonParam) {
        if (!isInit()) {
            return;
        }
        // The analytics component is optional; both JSON strings are passed on unparsed.
        IAnalyticsComponent analyticsComponent = PluginManage.loadAnalyticsComponent();
        if (analyticsComponent != null) {
            analyticsComponent.eventUpload(jsonEvent, jsonParam);
        }
    }

    public static void systemShare(Activity activity, String url, String content) {
        if (!isInit()) {
            return;
        }
        PluginManage.loadCoreComponent().systemShare(activity, url, content);
    }

    public static String queryErrorMsg(Context context, int code) {
        if (!isInit()) {
            // Returns "" before init, which callers cannot tell apart from an empty message.
            return "";
        }
        String errorCode = "";
        try {
            errorCode = String.valueOf(code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return PluginManage.loadCoreComponent().getErrorMsg(context, errorCode);
    }

    /**
     * Needs no init. Returns 0 once the text is set as a plain-text clip labelled "AiriSDK", and
     * -1 if the clipboard service is missing or any exception is thrown.
     */
    public static int copyToClipboard(Activity activity, String s) {
        try {
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (null == cm) {
                return -1;
            } else {
                ClipData clipData = ClipData.newPlainText("AiriSDK", s);
                cm.setPrimaryClip(clipData);
                return 0;
            }
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getDeviceId() {
        if (!isInit()) {
            return "";
        }
        return DeviceUtils.getDeviceId();
    }

    public static void requestStoreReview(Activity activity) {
        try {
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs an error on every call made before init, so each dropped public call leaves a log line.
     */
    public static boolean isInit() {
        if (!mSdkInitFlag) {
            LogUtil.e("AiriSDK未初始化");
        }
        return mSdkInitFlag;
    }

    /**
     * sdk注册回调函数
     */
    public interface SdkCallBack {
        /**
         * @param result 回调结果
         */
        void onCallBack(HashMap<String, Object> result);
    }

    /**
     * No init guard; the lookup goes straight to the static CoreComponent method.
     */
    public static String queryRemoteConfig(String key){
        return CoreComponent.queryRemoteConfig(key);
    }
}
