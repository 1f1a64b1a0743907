/*
 * Wraps the SDK's core backend calls: startup settings, user agreements, announcements and the
 * full error-code table. Each method builds a request model, derives the Authorization header from
 * that model's JSON through getHeaderAuth, and enqueues the matching CoreServiceApi call. Inside
 * HttpCallBack, a body Code of 200 means success. Any other code is reported to the caller as -1
 * and logged with postLog. On failure the caller gets a message looked up by error code through
 * TaltaTorSDK.queryErrorMsg, not the server's own text. getSettings also writes app and store
 * config into SdkConfig and switches the LogUtil flags.
 */
package com.taltator.airisdk.core.plugins.core;

import com.taltator.airisdk.core.TaltaTorSDK;
import com.taltator.airisdk.core.base.BaseService;
import com.taltator.airisdk.core.config.GameApplication;
import com.taltator.airisdk.core.config.SdkConfig;
import com.taltator.airisdk.core.db.DbService;
import com.taltator.airisdk.core.model.AgreementEntity;
import com.taltator.airisdk.core.model.AgreementReq;
import com.taltator.airisdk.core.model.AnnounceEntity;
import com.taltator.airisdk.core.model.BaseResposeEntity;
import com.taltator.airisdk.core.model.ErrorCodeEntity;
import com.taltator.airisdk.core.model.ErrorCodeReq;
import com.taltator.airisdk.core.model.NoBodyReq;
import com.taltator.airisdk.core.model.SettingEntity;
import com.taltator.airisdk.core.model.SettingReq;
import com.taltator.airisdk.core.net.CallBack;
import com.taltator.airisdk.core.net.HttpCallBack;
import com.taltator.airisdk.core.net.ResponseMod;
import com.taltator.airisdk.core.utils.GsonUtils;
import com.taltator.airisdk.core.utils.LogUtil;
import com.taltator.airisdk.core.utils.ThreadUtils;
import com.taltator.airisdk.core.utils.ToUnityResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CoreService extends BaseService {
    /**
     * Retrofit proxy for the four endpoints, created from retrofit2 when this service is
     * constructed.
     */
    private CoreServiceApi mCoreServiceApi = retrofit2.create(CoreServiceApi.class);

    /**
     * Both callback branches fill the same mapResult that ToUnityResult.buildInitResult started,
     * so the caller receives that map on success and on failure.
     */
    void getSettings(CallBack<HashMap<String, Object>> callBack) {
        HashMap<String, Object> mapResult = ToUnityResult.buildInitResult();
        SettingReq settingReq = new SettingReq();
        settingReq.setStoreName("googleplay");
        // The header is computed from the body's JSON at this point, so any request field must be
        // set before this line.
        String token = getHeaderAuth(GsonUtils.gsonToString(settingReq));
        mCoreServiceApi.initAiriSdk(token, settingReq).enqueue(new HttpCallBack<BaseResposeEntity<SettingEntity>>() {
            @Override
            public void onResponse(BaseResposeEntity response) {
                try {
                    if (response.Code == 200) {
                        SettingEntity settingEntity = (SettingEntity) response.Data;
                        // Only an APP_DEBUG of exactly 1 enables logging; 0 or any other value
                        // turns both LogUtil flags off, and the same flag goes back to the caller
                        // as SHOW_LOG.
                        boolean openLog = settingEntity.getAppConfig().APP_DEBUG == 1;
                        LogUtil.DEBUG = openLog;
                        LogUtil.OPEN_LOG = openLog;
                        SdkConfig.setStoreConfig(settingEntity.getStoreConfig());
                        SdkConfig.setAppConfig(settingEntity.getAppConfig());

                        // A null store config or a null or empty REMOTE_CONFIG skips this loop;
                        // otherwise each entry triggers one query by its key and event name.
                        if (settingEntity.getStoreConfig() != null && settingEntity.getStoreConfig().REMOTE_CONFIG != null&& settingEntity.getStoreConfig().REMOTE_CONFIG.size()>0) {
                            List<SettingEntity.RemoteConfig> remoteConfig = settingEntity.getStoreConfig().REMOTE_CONFIG;
                            for (SettingEntity.RemoteConfig config : remoteConfig) {
                                CoreComponent.queryRemoteConfig(config.config_key, config.event_name);
                            }
                        }

                        mapResult.put("R_MSG", "success");
                        // R_CODE 0 matches the ResponseMod code 0 passed to onSuccess.
                        mapResult.put("R_CODE", 0);
                        mapResult.put("SHOW_LOG", openLog);
                        callBack.onSuccess(new ResponseMod(0, " success ", mapResult));
                    } else {
                        // Example: a body Code of 500 lands here, the caller receives code -1 with
                        // R_MSG "unknown error", and the value 500 appears only in the posted log
                        // line.
                        this.onFailure(-1, "unknown error");
                        postLog(true, "common/config error code:" + response.Code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A null AppConfig or any other exception in the block above is reported with
                    // the response's own Code instead of -1.
                    this.onFailure(response.Code, e.getMessage());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // The errorMsg text reaches the caller only through R_MSG; the ResponseMod message
                // is resolved from errorCode.
                mapResult.put("R_CODE", errorCode);
                mapResult.put("R_MSG", errorMsg);
                callBack.onFail(new ResponseMod(errorCode, TaltaTorSDK.queryErrorMsg(GameApplication.getApplication(), errorCode), mapResult));
            }
        });
    }

    /**
     * Fetches agreement content for the given types and passes the AgreementEntity through
     * unchanged.
     */
    public void getUserAgreement(List<String> agreementTypes, CallBack<AgreementEntity> callBack) {
        AgreementReq reqBody = new AgreementReq();
        // A null list is replaced by an empty one, so the request always carries a type list.
        reqBody.setType(null == agreementTypes ? new ArrayList<>() : agreementTypes);
        String token = getHeaderAuth(GsonUtils.gsonToString(reqBody));
        mCoreServiceApi.getUserAgreement(token, reqBody).enqueue(new HttpCallBack<BaseResposeEntity<AgreementEntity>>() {
            @Override
            public void onResponse(BaseResposeEntity response) {
                try {
                    if (response.Code == 200) {
                        AgreementEntity agreementEntity = (AgreementEntity) response.Data;
                        callBack.onSuccess(new ResponseMod(0, " success ", agreementEntity));
                    } else {
                        this.onFailure(-1, "unknown error");
                        postLog(true, "user/agreement error code:" + response.Code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    this.onFailure(response.Code, e.getMessage());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Unlike getSettings, a failure here carries no data payload.
                callBack.onFail(new ResponseMod(errorCode, TaltaTorSDK.queryErrorMsg(GameApplication.getApplication(), errorCode), null));
            }
        });
    }

    public void getUserAnnounce(CallBack<AnnounceEntity> callBack) {
        NoBodyReq reqBody = new NoBodyReq();
        // NoBodyReq has no fields to set, but its JSON is still needed to compute the
        // Authorization header.
        String body = GsonUtils.gsonToString(reqBody);
        mCoreServiceApi.getAnnounce(getHeaderAuth(body), reqBody).enqueue(new HttpCallBack<BaseResposeEntity<AnnounceEntity>>() {
            @Override
            public void onResponse(BaseResposeEntity response) {
                try {
                    if (response.Code == 200) {
                        AnnounceEntity announceEntity = (AnnounceEntity) response.Data;
                        callBack.onSuccess(new ResponseMod(0, " success ", announceEntity));
                    } else {
                        this.onFailure(-1, "unknown error");
                        postLog(true, "common/announce error code:" + response.Code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    this.onFailure(response.Code, e.getMessage());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callBack.onFail(new ResponseMod(errorCode, TaltaTorSDK.queryErrorMsg(GameApplication.getApplication(), errorCode), null));
            }
        });
    }

    /**
     * Requests the whole client error-code table (code 0 with all set to 1) and stores it in the
     * local database through DbService.
     */
    public void initAllErrorMsg() {
        ErrorCodeReq errorCodeReq = new ErrorCodeReq();
        errorCodeReq.setCode(0);
        errorCodeReq.setAll(1);
        String token = getHeaderAuth(GsonUtils.gsonToString(errorCodeReq));
        mCoreServiceApi.getCode(token, errorCodeReq).enqueue(new HttpCallBack<BaseResposeEntity<ErrorCodeEntity>>() {
            @Override
            public void onResponse(BaseResposeEntity response) {
                // The database write runs on the cached thread pool instead of the callback
                // thread.
                ThreadUtils.getCachedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Non-200 responses and exceptions are dropped without notice, so no
                            // database write is made for them.
                            if (response.Code == 200) {
                                ErrorCodeEntity errorCodeEntity = (ErrorCodeEntity) response.Data;
                                ArrayList<ErrorCodeEntity.DataBean> data = errorCodeEntity.getData();
                                DbService.replaceSdkErrorMsg(GameApplication.getApplication(), data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Network failures are ignored and no retry is scheduled.
            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }
        });
    }

}
