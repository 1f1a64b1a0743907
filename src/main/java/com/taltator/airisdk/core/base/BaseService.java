/*
 * Base for network services. Each instance gets a Retrofit client for the SDK URL in SdkConfig and
 * a BaseServiceApi proxy from it. Requests carry an auth header: a JSON string with a Head map of
 * app, device and user fields, plus an MD5 Sign over that head, the request data and a fixed
 * suffix. postLog is a shared request built on this, sent asynchronously.
 */
package com.taltator.airisdk.core.base;

import android.content.res.Resources;

import com.taltator.airisdk.core.R;
import com.taltator.airisdk.core.TaltaTorSDK;
import com.taltator.airisdk.core.config.GameApplication;
import com.taltator.airisdk.core.config.SdkConfig;
import com.taltator.airisdk.core.config.UserConfig;
import com.taltator.airisdk.core.model.BaseResposeEntity;
import com.taltator.airisdk.core.model.LogEntity;
import com.taltator.airisdk.core.net.HttpCallBack;
import com.taltator.airisdk.core.net.NetClientManage;
import com.taltator.airisdk.core.plugins.base.BaseServiceApi;
import com.taltator.airisdk.core.utils.AppUtils;
import com.taltator.airisdk.core.utils.DeviceUtils;
import com.taltator.airisdk.core.utils.GsonUtils;
import com.taltator.airisdk.core.utils.LogUtil;
import com.taltator.airisdk.core.utils.MessageDigestUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * 基础服务器
 *
 */
public abstract class BaseService {
    protected Retrofit retrofit2;
    protected BaseServiceApi mBaseServiceApi;

    /**
     * The URL is read when the object is built, so TaltaTorSDK.init must have set it before any
     * subclass is created.
     */
    public BaseService() {
        if (retrofit2 == null) {
            String sdkUrl = SdkConfig.getSdkUrl();
            retrofit2 = NetClientManage.getInstance().getRetrofit(sdkUrl);
        }
        mBaseServiceApi = retrofit2.create(BaseServiceApi.class);
    }

    protected String getHeaderAuth(String data) {
        // Signs with the current user's loginUid and loginToken; use the three-argument form for
        // other credentials.
        return getHeaderAuth(UserConfig.getCurrentUser().loginUid, UserConfig.getCurrentUser().loginToken, data);
    }

    protected String getHeaderAuth(String uid, String token, String data) {
        Resources resources = GameApplication.getApplication().getResources();
        // LinkedHashMap keeps insertion order, so the JSON that gets hashed always lists the keys
        // in this order.
        Map<String, Object> sortedParams = new LinkedHashMap<>();
        sortedParams.put("PID", resources.getString(R.string.projectID));
        sortedParams.put("Channel", resources.getString(R.string.channel));
        sortedParams.put("Platform", "android");
        sortedParams.put("Version", TaltaTorSDK.VERSION);
        sortedParams.put("Lang", AppUtils.getAppLanguage());
        sortedParams.put("DeviceID", DeviceUtils.getDeviceId());
        sortedParams.put("UID", uid);
        sortedParams.put("Token", token);
        // Seconds, not milliseconds: 1700000000123 ms / 1000 gives 1700000000.
        sortedParams.put("Time", new Date().getTime() / 1000L);
        // The hash input is the head JSON, then the request data, then the fixed suffix, joined
        // with no separator; any change to the order or contents changes Sign.
        String md5Data = MessageDigestUtils.md5(GsonUtils.gsonToString(sortedParams) + data + "SIGN_KEY_PLACEHOLDER");
        Map<String, Object> header = new HashMap<>();
        header.put("Head", sortedParams);
        header.put("Sign", md5Data);
        return GsonUtils.gsonToString(header);
    }

    protected void postLog(boolean isLinkUid, String data) {
        Map<String, Object> sortedParams = new LinkedHashMap<>();
        sortedParams.put("device_id", DeviceUtils.getDeviceId());
        if (isLinkUid) {
            // user_id is included only when isLinkUid is true; otherwise only device_id is logged.
            sortedParams.put("user_id", UserConfig.getCurrentUser().loginUid);
        }
        String code = GsonUtils.gsonToString(sortedParams);
        LogEntity logEntity = new LogEntity();
        logEntity.setCode(code);
        logEntity.setData(data);
        // The data that is signed is the JSON of the same LogEntity sent as the body, so the two
        // must come from one object.
        String params = GsonUtils.gsonToString(logEntity);
        Call<BaseResposeEntity<Object>> call = mBaseServiceApi.postLog(getHeaderAuth(params), logEntity);
        HttpCallBack<BaseResposeEntity<Object>> listener = new HttpCallBack<BaseResposeEntity<Object>>() {
            @Override
            public void onResponse(BaseResposeEntity responseBody) {
                LogUtil.i("common/log" + "-code:" + responseBody.Code);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                LogUtil.i("common/log" + "-error_code:" + errorCode + "message:" + message);
            }
        };
        // Runs asynchronously; success and failure are only logged, and the caller gets no result
        // and no retry.
        call.enqueue(listener);
    }
}
