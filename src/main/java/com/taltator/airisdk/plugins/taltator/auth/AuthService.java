/*
 * Runs the Taltator email-verification requests and turns each server reply into an R_CODE/R_MSG
 * result map and a callback. requestCaptcha posts the account to send-code. authorize posts the
 * account and code to get-auth; on a 200 code it returns a ThirdAuthBean built from the returned
 * UID, token and account. Both compute the Authorization header from the request's JSON form. A
 * non-200 code, or an exception while handling a reply, goes through the same onFailure path,
 * which looks up the user-facing message for the code.
 */
package com.taltator.airisdk.plugins.taltator.auth;

import com.taltator.airisdk.core.TaltaTorSDK;
import com.taltator.airisdk.core.base.BaseService;
import com.taltator.airisdk.core.config.ErrorCode;
import com.taltator.airisdk.core.config.GameApplication;
import com.taltator.airisdk.core.model.BaseResposeEntity;
import com.taltator.airisdk.core.model.TaltatorAuthReq;
import com.taltator.airisdk.core.model.TaltatorCodeReq;
import com.taltator.airisdk.core.net.CallBack;
import com.taltator.airisdk.core.net.HttpCallBack;
import com.taltator.airisdk.core.net.LoginCallBack;
import com.taltator.airisdk.core.net.LoginResponseMod;
import com.taltator.airisdk.core.net.ResponseMod;
import com.taltator.airisdk.core.plugins.third.ThirdAuthBean;
import com.taltator.airisdk.core.utils.GsonUtils;
import com.taltator.airisdk.core.utils.ToUnityResult;

import java.util.HashMap;

public class AuthService extends BaseService {
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile AuthService instance;
    public static final String AUTH_SUCCESS = "auth_success";	
	public static final String AUTH_FAILED = "auth_failed";	
	public static final String REQUEST_SUCCESS = "request_success";	
	public static final String REQUEST_FAILED = "request_failed";	
	/**
	 * One Retrofit proxy per AuthService instance, created from retrofit2 when the singleton is
	 * built.
	 */
	private AuthNetServiceApi mAuthNetService = retrofit2.create(AuthNetServiceApi.class);

    public static AuthService getInstance() {
        if (instance == null) {
            synchronized (AuthService.class) {
                if (instance == null) {
                    instance = new AuthService();
                }
            }
        }
        return instance;
    }

    public void authorize(int action,final String account, final String code, final LoginCallBack<ThirdAuthBean> callBack) {
        HashMap<String, Object> map = new HashMap<>();
        // The action selects the result template: 10001 is login, 10002 is link and 10003 is
        // unlink. Any other value leaves an empty map, which still receives R_CODE and R_MSG.
        if(action==10001) {
            map = ToUnityResult.buildLoginResult(4);
        }else if(action==10002) {
        	map = ToUnityResult.buildLinkResult(4);
        }else if(action==10003) {
        	map = ToUnityResult.buildUnlinkResult(4);
        }
        // Copied into a final local so the anonymous callback can capture it. The callback then
        // fills this same map on success or failure.
        final HashMap<String, Object> mapResult = map;
        final  TaltatorAuthReq req = new TaltatorAuthReq();
        req.setAccount(account);
        req.setCode(code);
        // The header value is computed from this JSON string of the same request object that
        // Retrofit sends as the body.
        String requestJson = GsonUtils.gsonToString(req);
        mAuthNetService.taltator_auth_submit(getHeaderAuth(requestJson), req).enqueue(
                new HttpCallBack<BaseResposeEntity<TaltatorAuthEntity>>() {
                    @Override
                    public void onResponse(BaseResposeEntity entity) {
                        if (entity.Code == 200) {
                            try {
                                // The raw BaseResposeEntity parameter leaves Data untyped, so it
                                // must be cast. A null Data throws once its getters are called and
                                // lands in the catch. An exception thrown inside
                                // callBack.onSuccess also lands there and is reported as a failure
                                // with code 200.
                                TaltatorAuthEntity data = (TaltatorAuthEntity) entity.Data;
                                mapResult.put("R_CODE", 0);
								mapResult.put("R_MSG", " success ");
                                callBack.onSuccess(new LoginResponseMod<>(0, " success ", mapResult,
                                		new ThirdAuthBean(data.getTaltatorUID(), data.getTaltatorToken(), data.getTaltatorAccount())));
                            } catch (Exception e) {
                                e.printStackTrace();
                                onFailure(entity.Code, e.getMessage());
                            }
                        }else{
                            int errCode = -1;
                            String errMsg = "unknown error";
                            try {
                                // Only 100303 and ErrorCode.ERROR_ACCOUNT keep their own code and
                                // message. Any other code, for example 500, is logged through
                                // postLog and reported as -1 with "unknown error".
                                switch (entity.Code){
                                    case 100303:{
                                        errCode = 100303;
                                        errMsg = "verification failed";
                                        break;
                                    }
                                    case ErrorCode.ERROR_ACCOUNT:{
                                        errCode = ErrorCode.ERROR_ACCOUNT;
                                        errMsg = "Account is banned";
                                        break;
                                    }
                                    default:{
                                        postLog(true,"taltator/get-auth error code:"+entity.Code);
                                        break;
                                    }
                                }
                                onFailure(errCode, errMsg);
                            } catch (Exception e) {
                                e.printStackTrace();
                                onFailure(errCode, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                    	mapResult.put("R_CODE", code);
						mapResult.put("R_MSG", message);
                        // The caller's message comes from TaltaTorSDK.queryErrorMsg for the code,
                        // while the map keeps the raw message passed in.
                        callBack.onFail(new LoginResponseMod<>(code,
                                TaltaTorSDK.queryErrorMsg(GameApplication.getApplication(),code), mapResult, null));
                    }
                });
    }

    public void requestCaptcha(String account, final CallBack<HashMap<String, Object>> callBack) {
        // A fresh template is built per request, so overlapping requests never share a result map.
        final HashMap<String, Object> mapResult = ToUnityResult.buildTaltatorReqResult();
        final TaltatorCodeReq req = new TaltatorCodeReq();
        req.setAccount(account);
        String requestJson = GsonUtils.gsonToString(req);
        mAuthNetService.taltator_auth_request(getHeaderAuth(requestJson), req).enqueue(
                new HttpCallBack<BaseResposeEntity<Object>>() {
                    @Override
                    public void onResponse(BaseResposeEntity entity) {
                        if (entity.Code == 200) {
                            try {
                                mapResult.put("R_CODE", 0);
								mapResult.put("R_MSG", " success ");
                                callBack.onSuccess(new ResponseMod<>(0, " success ", mapResult));
                            } catch (Exception e) {
                                e.printStackTrace();
                                onFailure(entity.Code, e.getMessage());
                            }
                        }else{
                            int errCode = -1;
                            String errMsg = "unknown error";
                            try {
                                // Same mapping as in authorize, except that the rate-limit code
                                // ErrorCode.ERROR_MORE_SEND_TIME takes the place of 100303.
                                switch (entity.Code){
                                    case ErrorCode.ERROR_MORE_SEND_TIME:{
                                        errCode = ErrorCode.ERROR_MORE_SEND_TIME;
                                        errMsg = "Email sending frequency limit";
                                        break;
                                    }
                                    case ErrorCode.ERROR_ACCOUNT:{
                                        errCode = ErrorCode.ERROR_ACCOUNT;
                                        errMsg = "Account is banned";
                                        break;
                                    }
                                    default:{
                                        postLog(true,"taltator/send-code error code:"+entity.Code);
                                        break;
                                    }
                                }
                                onFailure(errCode, errMsg);
                            } catch (Exception e) {
                                e.printStackTrace();
                                onFailure(errCode, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                    	mapResult.put("R_CODE", code);
						mapResult.put("R_MSG", message);
                        callBack.onFail(new ResponseMod<>(code,
                                TaltaTorSDK.queryErrorMsg(GameApplication.getApplication(),code), mapResult));
                    }
                });
    }
}
