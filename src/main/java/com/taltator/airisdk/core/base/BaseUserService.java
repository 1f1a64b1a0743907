/*
 * Wraps the account endpoints of UserServiceApi: login, user detail, link, unlink, migration-code
 * generation, deletion, deletion cancel and birthday setting. Each public method builds a request
 * bean and serializes it to JSON, because the auth header from getHeaderAuth is computed over that
 * JSON string. It then enqueues the call asynchronously. On a server Code of 200 it fills a result
 * map prepared by ToUnityResult and calls callBack.onSuccess. Any other code is translated to an
 * SDK error code and sent through the callback's own onFailure, which writes R_CODE and R_MSG and
 * calls callBack.onFail. Shared state lives in UserConfig.getCurrentUser(): userLogin reads its
 * stored uid and token, while userDetail, linkUser and unlinkUser write it back after a successful
 * response.
 */
package com.taltator.airisdk.core.base;

import android.app.Activity;

import com.taltator.airisdk.core.TaltaTorSDK;
import com.taltator.airisdk.core.config.DeviceKeep;
import com.taltator.airisdk.core.config.ErrorCode;
import com.taltator.airisdk.core.config.GameApplication;
import com.taltator.airisdk.core.config.SdkConfig;
import com.taltator.airisdk.core.config.UserConfig;
import com.taltator.airisdk.core.fragment.FragmentOperateCallBack;
import com.taltator.airisdk.core.model.BaseResposeEntity;
import com.taltator.airisdk.core.model.BirthdaySetReq;
import com.taltator.airisdk.core.model.LoginEntity;
import com.taltator.airisdk.core.model.LoginReq;
import com.taltator.airisdk.core.model.LoginThirdReq;
import com.taltator.airisdk.core.model.NoBodyReq;
import com.taltator.airisdk.core.model.UserDetailEntity;
import com.taltator.airisdk.core.net.CallBack;
import com.taltator.airisdk.core.net.HttpCallBack;
import com.taltator.airisdk.core.net.LoginCallBack;
import com.taltator.airisdk.core.net.LoginResponseMod;
import com.taltator.airisdk.core.net.ResponseMod;
import com.taltator.airisdk.core.net.UserServiceApi;
import com.taltator.airisdk.core.plugins.PluginManage;
import com.taltator.airisdk.core.plugins.analytics.IAnalyticsComponent;
import com.taltator.airisdk.core.plugins.third.ThirdAuthBean;
import com.taltator.airisdk.core.utils.AiRiUtils;
import com.taltator.airisdk.core.utils.GsonUtils;
import com.taltator.airisdk.core.utils.SPUtils;
import com.taltator.airisdk.core.utils.ToUnityResult;

import java.util.HashMap;

import retrofit2.Call;

/**
 * User related class library
 * User interaction management for registration, login, binding, etc.
 *
 */
public class BaseUserService  extends BaseService {

    /**
     * Retrofit-generated client used by every request method; both constructors build it from
     * retrofit2, so it is never null after construction.
     */
    private UserServiceApi mApiService;
    /**
     * Set only by the Activity constructor and handed to HttpCallBack only in deleteAccount; an
     * instance built from a FragmentOperateCallBack leaves it null.
     */
    private Activity activity;

    /**
     * Set only by the FragmentOperateCallBack constructor and handed to HttpCallBack by every
     * request except userLogin and deleteAccount; an instance built from an Activity leaves it
     * null.
     */
    private  FragmentOperateCallBack fragmentOperate;


    /**
     * Use this form when deleteAccount will be called, since that is the only method that reads
     * activity.
     */
    public BaseUserService(Activity activity) {
        this.activity = activity;
        mApiService = retrofit2.create(UserServiceApi.class);
    }

    /**
     * Use this form for the methods that pass fragmentOperate to HttpCallBack; activity stays null
     * here.
     */
    public BaseUserService(FragmentOperateCallBack operate) {
        this.fragmentOperate = operate;
        mApiService = retrofit2.create(UserServiceApi.class);
    }


    /**
     * User Login
     *
     * @param loginType login type 2:Twitter 3:FB 4:taltator
     * @param openId  User ID of the three-party platform platform  第三方平台用户ID
     * @param token  Authorization token provided by the platform 平台提供的授权token
     * @param userName   Name: Facebook, twitter, or Taltator account
     * @param secret   The user's secret encrypted string contributed by the open platform, twitter only
     * @param checkAccount check-account flag, sent with non-type-1 logins on the JP channel
     * @param callBack callback
     */
    public void userLogin(int loginType, String openId, String token, String userName, String secret, int checkAccount, LoginCallBack<LoginEntity> callBack) {

        // Declared final so the anonymous callback can write R_CODE and R_MSG into the same map
        // that is returned on success or failure; it is keyed by the raw loginType, not the
        // translated one.
        final HashMap mapResult = ToUnityResult.buildLoginResult(loginType);

        LoginReq loginReq = new LoginReq();
        // The server receives AiRiUtils.transPlatform(loginType), not loginType itself, so
        // platform numbers in the request and in mapResult may differ.
        loginReq.setType(AiRiUtils.transPlatform(loginType));
        loginReq.setOpenID(openId);
        loginReq.setToken(token);
        loginReq.setUserName(userName);
        loginReq.setSecret(secret);

        // The header is signed over this exact JSON string, so whenever the request object changes
        // the body must be serialized again before getHeaderAuth is called, as the JP branch below
        // does.
        String body = GsonUtils.gsonToString(loginReq);

        // The auth header uses the uid and token already stored for the current user, not the
        // openId and token arguments, which travel only inside the request body.
        UserConfig userInfo = UserConfig.getCurrentUser();

        String uid = userInfo.loginUid;
        String tokenStr = userInfo.loginToken;

        // Built eagerly but not sent until enqueue below, so the JP branch can replace it without
        // an extra request going out.
        Call<BaseResposeEntity<LoginEntity>> call = mApiService.airisdk_login(getHeaderAuth(uid, tokenStr, body), loginReq);


        // Only on the JP channel and for any loginType except 1, the request is rebuilt as a
        // LoginThirdReq by round-tripping the JSON, checkAccount is added, and the body and header
        // are regenerated. In every other case checkAccount is ignored.
        if (SdkConfig.isJpChannel() && (loginType != 1 )) {
            LoginThirdReq thirdLoginReq = GsonUtils.gsonToBean(body, LoginThirdReq.class);
            thirdLoginReq.setCheckAccount(checkAccount);
            body = GsonUtils.gsonToString(thirdLoginReq);
            call = mApiService.airisdk_login(getHeaderAuth(uid, tokenStr, body), thirdLoginReq);
        }

        // Unlike the other methods, this HttpCallBack is created without fragmentOperate or
        // activity.
        call.enqueue(new HttpCallBack<BaseResposeEntity<LoginEntity>>() {
            @Override
            public void onResponse(BaseResposeEntity result) {
                // Code is the business code inside the response body; 200 is the only value
                // treated as success throughout this class.
                int code = result.Code;
                try {
                    if (code == 200) {
                        // User login successful
                        LoginEntity loginEntity = (LoginEntity) result.Data;
                        // Only when getIsNew() is 1 is the analytics plugin told about a new user
                        // ID; if no analytics component is loaded, that report is skipped and
                        // login still succeeds.
                        if (loginEntity.getIsNew() == 1) {
                            // Check in registration successful: new users only
                            //上报注册成功
                            IAnalyticsComponent analytics = PluginManage.loadAnalyticsComponent();
                            if (analytics != null) {
                                analytics.create(loginEntity.getUserInfo().getID());
                            }
                        }
                        // On success the map is returned without R_CODE or R_MSG being set here,
                        // unlike userDetail, which fills both.
                        callBack.onSuccess(new LoginResponseMod(0, "success", mapResult, loginEntity));
                    } else {
                        String  errorMsg = "";
                        // Known codes are passed on unchanged, 100900 becomes 2 and 100901 becomes
                        // 3, and anything else becomes -1 and is logged with the original code.
                        // For example, a server code of 100901 reaches onFailure(3, "") and the
                        // caller's message comes from queryErrorMsg for 3. ERROR_CBT_LIMIT keeps
                        // an empty errorMsg.
                        switch (code) {
                            case ErrorCode.ERROR_THIRD_AUTH_TOKEN:
                                code = ErrorCode.ERROR_THIRD_AUTH_TOKEN;
                                errorMsg = "verification failed, uid and token do not match";
                                break;
                            case ErrorCode.ERROR_CBT_LIMIT:
                                code = ErrorCode.ERROR_CBT_LIMIT;
                                break;
                            case 100900:
                                code = 2;
                                break;
                            case 100901:
                                code = 3;
                                break;
                            default:
                                // "unknown error"
                                code = -1;
                                errorMsg = "unknown error";
                                postLog(false, "common/user/login error code:" + result.Code);
                                break;
                        }
                        // Calls the onFailure override below directly, so server-side errors end
                        // in the same R_CODE/R_MSG and onFail path as any other failure.
                        onFailure(code, errorMsg);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    onFailure(code, e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // R_MSG gets the msg argument, while the LoginResponseMod message is looked up
                // from the code, so the two can differ, for example "unknown error" against the
                // text stored for -1.
                mapResult.put("R_CODE", code);
                mapResult.put("R_MSG",  msg);
                callBack.onFail(new LoginResponseMod(code,
                         TaltaTorSDK.queryErrorMsg(GameApplication.getApplication(), code), mapResult, null));
            }
        });
    }


    /**
     * Obtain user details, call back on successful login, store user data locally
     *
     * @param loginType login type
     * @param uid       User Id
     * @param token     token of the user
     * @param callBack 回调接口
     */
    public void userDetail(int loginType, String uid, String token, LoginCallBack<UserDetailEntity> callBack) {

        final HashMap mapResult = ToUnityResult.buildLoginResult(loginType);

        // The header is computed over the JSON of an empty NoBodyReq, and a fresh NoBodyReq is
        // sent as the body.
        String body = GsonUtils.gsonToString(new NoBodyReq());

        // Uses the uid and token arguments for the header rather than UserConfig, because the
        // current user is only written further down by saveUser.
        Call<BaseResposeEntity<UserDetailEntity>> call = mApiService.airisdk_detail(getHeaderAuth(uid, token, body), new NoBodyReq());
        call.enqueue(new HttpCallBack<BaseResposeEntity<UserDetailEntity>>(fragmentOperate) {
            @Override
            public void onResponse(BaseResposeEntity result) {
                int code = result.Code;
                try {
                    if (code == 200) {
                        UserDetailEntity userDetailEntity = (UserDetailEntity) result.Data;
                        UserDetailEntity.UserInfoBean userInfo = userDetailEntity.getUserInfo();
                        // Account states 2 and 3 end in a failure
                        if(userInfo.getState() == 2){
                            mapResult.put("R_CODE", ErrorCode.ERROR_LOGIN_FAILED_DELETE);
                            callBack.onFail(new LoginResponseMod(ErrorCode.ERROR_LOGIN_FAILED_DELETE,
                                    "", mapResult, userDetailEntity));
                            return;
                        }else if (userInfo.getState() == 3){
                            mapResult.put("R_CODE", ErrorCode.ERROR_USER_DEVICE_LOCKED);
                            mapResult.put("R_MSG", TaltaTorSDK.queryErrorMsg(GameApplication.getApplication(), ErrorCode.ERROR_USER_DEVICE_LOCKED));
                            callBack.onFail(new LoginResponseMod(ErrorCode.ERROR_USER_DEVICE_LOCKED,
                                    TaltaTorSDK.queryErrorMsg(GameApplication.getApplication(), ErrorCode.ERROR_USER_DEVICE_LOCKED), mapResult, userDetailEntity));
                            return;
                        }
                        // saveUser must run before getCurrentUser is read, because every value put
                        // into the map below comes from the stored config, not directly from
                        // userInfo.
                        userDetailEntity.saveUser(loginType, userInfo);
                        UserConfig currentUser = UserConfig.getCurrentUser();
                        // LOGIN_NAME is left out only for loginType 0; LOGIN_UID and LOGIN_TOKEN
                        // are always filled.
                        if (loginType != 0) {
                            mapResult.put("LOGIN_NAME", currentUser.loginUserName);
                        }
                        mapResult.put("LOGIN_UID", currentUser.loginUid);
                        mapResult.put("LOGIN_TOKEN", currentUser.loginToken);


                        //Amazon username
                        mapResult.put("AMAZON_NAME", currentUser.amazon_username);
                        //Username of yo Account
                        mapResult.put("TALTATOR_NAME", currentUser.taltator_username);
                        //GOOGLE  email
                        mapResult.put("GOOGLE_EMAIL", currentUser.google_username);
                        //Twitter Username
                        mapResult.put("TWITTER_NAME", currentUser.twitter_username);
                        //Username of FB
                        mapResult.put("FACEBOOK_NAME", currentUser.facebook_username);


                        // The migration code is taken from the response, not from the stored
                        // config.
                        mapResult.put("MIGRATION_CODE", userInfo.getTransCode());
                        mapResult.put("R_CODE", 0);
                        mapResult.put("R_MSG",  " success ");

                        // Runs with the uid that was just saved, before the success callback
                        // fires.
                        DeviceKeep.checkKeep(currentUser.loginUid);

                        callBack.onSuccess(new LoginResponseMod(0, " success ", mapResult, userDetailEntity));
                    }else{

                        // The caller's onFail fires before postLog runs; the log keeps the raw
                        // server code while the caller sees -1.
                        onFailure(-1,   "unknown error");
                        postLog(true,  "user/detail error code:"+code);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // As in userLogin, an exception here reports the raw server code, e.g. 200
                    // when userInfo is null and getState() throws.
                    onFailure(code, e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                mapResult.put("R_CODE", code);
                mapResult.put("R_MSG",  msg );
                callBack.onFail(new LoginResponseMod(code,
                        TaltaTorSDK.queryErrorMsg(GameApplication.getApplication(), code), mapResult, null));
            }
        });
    }


    /**
     * Create a new server request for a binding operation
     *
     * @param  platform  platform of the account to bind
     * @param authBean Binding user information
     * @param callBack 回调接口
     */
    public void linkUser(int platform, ThirdAuthBean authBean, CallBack<HashMap<String, Object>> callBack) {
        // The single-argument getHeaderAuth is used, so the caller passes no uid or token. The
        // request has the same LoginReq shape as login, filled from authBean, with no JP-channel
        // variant.
        final HashMap mapResult = ToUnityResult.buildLinkResult(platform);


        LoginReq loginReq = new LoginReq();
        loginReq.setType(AiRiUtils.transPlatform(platform));
        loginReq.setOpenID(authBean.third_uid);
        loginReq.setToken(authBean.third_token);
        loginReq.setUserName(authBean.third_user);
        loginReq.setSecret(authBean.twitter_authSecret);

        String body = GsonUtils.gsonToString(loginReq);

        Call<BaseResposeEntity<Object>> call = mApiService.airisdk_link(getHeaderAuth(body), loginReq);
        call.enqueue(new HttpCallBack<BaseResposeEntity<Object>>(fragmentOperate) {
            @Override
            public void onResponse(BaseResposeEntity result) {
                int code = result.Code;
                try {
                    if (code == 200) {
                        //binding successful
                        mapResult.put("R_CODE", 0);
                        mapResult.put("R_MSG",  " success ");
                        // The key spelling "SOCAIL_NAME" is what the map consumer receives, so
                        // readers must use it exactly; the same key is used by unlinkUser.
                        mapResult.put("SOCAIL_NAME", authBean.third_user);

                        // After the server confirms, loginUserName and loginPlatform are
                        // overwritten with the newly linked account, and the per-platform name is
                        // set for platforms 3, 2, 5, 4 and 10. Any other platform value changes
                        // only those two fields. These comparisons use the raw platform, not the
                        // transPlatform value.
                        UserConfig user = UserConfig.getCurrentUser();
                        user.loginUserName =authBean.third_user;
                        user.loginPlatform = platform;
                        if (3 == platform){
                            user.facebook_username =authBean.third_user ;
                        }else if(2 == platform){
                            user.twitter_username =authBean.third_user ;
                        }else if(5 == platform){
                            user.google_username =authBean.third_user ;
                        }else if(4 == platform){
                            user.taltator_username =authBean.third_user ;
                        }else if(10 == platform){
                            user.amazon_username =authBean.third_user ;
                        }
                        // Persist first so checkGuestUser works on the saved state, and both
                        // finish before onSuccess reaches the caller.
                        user.save() ;
                        // Update the guest account state after a successful binding
                        user.checkGuestUser();
                        callBack.onSuccess(new ResponseMod(0, " success ", mapResult));
                    } else {
                        String  errorMsg;
                        // The four known link errors keep their code and get an English errorMsg
                        // that ends up in R_MSG; the ResponseMod message still comes from
                        // queryErrorMsg. Any other code becomes -1 and is logged with its original
                        // value.
                        switch (code) {
                            case ErrorCode.ERROR_THIRD_LINK_OTHERS:
                                // "The provided taltator, twitter or FB account has been bundled with other Airi UIDs."
                                code = ErrorCode.ERROR_THIRD_LINK_OTHERS ;
                                errorMsg = "The provided taltator, twitter or FB account has been bundled with other Airi UIDs.";
                                break;
                            case ErrorCode.ERROR_THIRD_AUTH_TOKEN:
                                // "The token and secret authentication of the provided Taltator, twitter or FB failed."
                                code = ErrorCode.ERROR_THIRD_AUTH_TOKEN;
                                errorMsg = "The token and secret authentication of the provided Taltator, twitter or FB failed.";
                                break;
                            case ErrorCode.ERROR_THIS_LINK_THIRD:
                                // "The user is bound to another three-party account"
                                code = ErrorCode.ERROR_THIS_LINK_THIRD;
                                errorMsg = "The user is bound to another three-way account";
                                break;
                            case ErrorCode.ERROR_ALREADY_LINK:
                                // "The binding was successful and cannot be repeated"
                                code = ErrorCode.ERROR_ALREADY_LINK;
                                errorMsg = "The binding was successful and cannot be repeated";
                                break;
                            default:
                                // "unknown error"
                                code = -1;
                                errorMsg = "unknown error";
                                postLog(true, "user/link error code:"+result.Code);
                                break;
                        }
                        onFailure(code, errorMsg);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    onFailure(code, e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // The same map that held the success keys is reused here, so only R_CODE and R_MSG
                // change on failure.
                mapResult.put("R_CODE", code);
                mapResult.put("R_MSG",  msg);
                callBack.onFail(new ResponseMod(code,
                        TaltaTorSDK.queryErrorMsg(GameApplication.getApplication(), code), mapResult));
            }
        });
    }



    /**
     * Create a new server request for unbinding operations
     *
     * @param platform  platform of the account to unbind
     * @param authBean Binding user information
     * @param callBack 回调接口
     */
    public void unlinkUser(int platform, ThirdAuthBean authBean, CallBack<HashMap<String, Object>> callBack) {
        // Mirrors linkUser: the same LoginReq built from authBean and the same single-argument
        // header, but sent to airisdk_unlink with its own result map.
        final HashMap mapResult = ToUnityResult.buildUnlinkResult(platform);


        LoginReq loginReq = new LoginReq();
        loginReq.setType(AiRiUtils.transPlatform(platform));
        loginReq.setOpenID(authBean.third_uid);
        loginReq.setToken(authBean.third_token);
        loginReq.setUserName(authBean.third_user);
        loginReq.setSecret(authBean.twitter_authSecret);

        String body = GsonUtils.gsonToString(loginReq);

        Call<BaseResposeEntity<Object>> call = mApiService.airisdk_unlink( getHeaderAuth(body), loginReq);
        call.enqueue(new HttpCallBack<BaseResposeEntity<Object>>(fragmentOperate) {
            @Override
            public void onResponse(BaseResposeEntity result) {
                int code = result.Code;
                try {
                    if (code == 200) {
                        //unbinding successful
                        mapResult.put("R_CODE", 0);
                        mapResult.put("R_MSG",  " success ");
                        mapResult.put("SOCAIL_NAME", authBean.third_user);
                        // Local link state is changed only after the server returns 200, so a
                        // failed unlink leaves UserConfig as it was.
                        UserConfig.getCurrentUser().unlink(platform) ;
                        callBack.onSuccess(new ResponseMod(0, " success ", mapResult));
                    } else {
                        String  errorMsg;
                        switch (code) {
                            // ERROR_NOT_BIND, ERROR_THIRD_AUTH_TOKEN and ERROR_CANTUNLINK pass
                            // through unchanged; any other code becomes -1 and is logged with the
                            // server's value.
                            case ErrorCode.ERROR_NOT_BIND:
                                // "The binding relationship does not exist or has been unLinked"
                                code = ErrorCode.ERROR_NOT_BIND;
                                errorMsg = "The binding relationship does not exist or has been unLinked";
                                break;
                            case ErrorCode.ERROR_THIRD_AUTH_TOKEN:
                                // "The token and secret authentication of the provided Taltator, twitter or FB failed."
                                code = ErrorCode.ERROR_THIRD_AUTH_TOKEN;
                                errorMsg = "The token and secret authentication of the provided Taltator, twitter or FB failed.";
                                break;
                            case ErrorCode.ERROR_CANTUNLINK:
                                // FB,TW can not be untied, at least FB, TW, YoAccout at least one
                                code = ErrorCode.ERROR_CANTUNLINK;
                                errorMsg = "FB,TW can not be untied, at least FB, TW, YoAccout at least one";
                                break;
                            default:
                                // "unknown error"
                                code = -1;
                                errorMsg = "unknown error";
                                postLog(true, "user/unlink error code:"+result.Code);
                                break;
                        }
                        onFailure(code, errorMsg);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    onFailure(code, e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                mapResult.put("R_CODE", code);
                mapResult.put("R_MSG",  msg);
                callBack.onFail(new ResponseMod(code,
                        TaltaTorSDK.queryErrorMsg(GameApplication.getApplication(), code), mapResult));
            }
        });
    }


    /**
     * Generate migration information and return the migration code
     *
     * @param callBack 回调接口
     */
    public void transcodeRequest(CallBack<HashMap<String, Object>> callBack) {
        // Sends an empty NoBodyReq signed with the single-argument header, and expects a
        // LoginEntity.UserInfoBean as Data.
        final HashMap mapResult = ToUnityResult.buildTranscodeResult();
        NoBodyReq req = new NoBodyReq() ;
        String body = GsonUtils.gsonToString(req);

        Call<BaseResposeEntity<LoginEntity.UserInfoBean>> call = mApiService.transcodeRequest(getHeaderAuth(body), req);
        call.enqueue(new HttpCallBack<BaseResposeEntity<LoginEntity.UserInfoBean>>(fragmentOperate) {
            @Override
            public void onResponse(BaseResposeEntity result) {
                int code = result.Code;
                try {
                    if (code == 200) {
                        // UID and MIGRATION_CODE are copied into the map only; unlike userDetail,
                        // nothing is saved to UserConfig here.
                        LoginEntity.UserInfoBean infoBean = (LoginEntity.UserInfoBean) result.Data;
                        mapResult.put("R_CODE", 0);
                        mapResult.put("R_MSG",  " success ");
                        mapResult.put("UID", infoBean.getID());
                        mapResult.put("MIGRATION_CODE", infoBean.getTransCode());
                        callBack.onSuccess(new ResponseMod(0, " success ", mapResult));
                    } else {
                        // Every non-200 code is collapsed to -1; the original value survives only
                        // in the posted log line.
                        onFailure(-1,   "unknown error");
                        postLog(true, "/user/gen-transcode error code:"+code);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    onFailure(code, e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                mapResult.put("R_CODE", code);
                mapResult.put("R_MSG",  msg);
                callBack.onFail(new ResponseMod(code,
                        TaltaTorSDK.queryErrorMsg(GameApplication.getApplication(), code), mapResult));
            }
        });
    }


    /**
     * Delete users
     *
     * @param callBack 回调接口
     */
    public void deleteAccount(CallBack<HashMap<String, Object>> callBack) {
        // This request hands activity to HttpCallBack, which is null when the instance was built
        // with a FragmentOperateCallBack.
        final HashMap mapResult = ToUnityResult.buildDeleteAccountResult();
        NoBodyReq req = new NoBodyReq() ;
        String body = GsonUtils.gsonToString(req);

        Call<BaseResposeEntity<Object>> call = mApiService.destroy( getHeaderAuth(body), req);
        call.enqueue(new HttpCallBack<BaseResposeEntity<Object>>(activity) {
            @Override
            public void onResponse(BaseResposeEntity result) {
                int code = result.Code;
                try {
                    if (code == 200) {
                        // On success all SPUtils storage is cleared before the caller is notified,
                        // so locally stored data is gone by the time onSuccess runs.
                        SPUtils.getInstance().clear();
                        mapResult.put("R_CODE", 0);
                        mapResult.put("R_MSG",  " success ");
                        callBack.onSuccess(new ResponseMod(0, " success ", mapResult));
                    } else {
                        // As in transcodeRequest, every server error becomes -1, and the real code
                        // goes only to postLog.
                        onFailure(-1,   "unknown error");
                        postLog(true, "/user/destroy error code:"+code);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    onFailure(code, e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                mapResult.put("R_CODE", code);
                mapResult.put("R_MSG",  msg);
                callBack.onFail(new ResponseMod(code,
                        TaltaTorSDK.queryErrorMsg(GameApplication.getApplication(), code), mapResult));
            }
        });
    }


    /**
     * Cancel deletion
     * @param uid
     * @param token
     * @param callBack
     */
    public void rebornAccount( String uid, String token, CallBack<HashMap<String, Object>> callBack) {
        // Like userDetail, the header is built from explicit uid and token arguments instead of
        // the single-argument form used by link, unlink, transcode and delete.
        final HashMap mapResult = ToUnityResult.buildRebornAccountResult();
        NoBodyReq req = new NoBodyReq() ;
        String body = GsonUtils.gsonToString(req);

        Call<BaseResposeEntity<Object>> call = mApiService.reborn(getHeaderAuth(uid, token, body), req);
        call.enqueue(new HttpCallBack<BaseResposeEntity<Object>>(fragmentOperate) {
            @Override
            public void onResponse(BaseResposeEntity result) {
                int code = result.Code;
                try {
                    if (code == 200) {
                         mapResult.put("R_CODE", 0);
                        mapResult.put("R_MSG",  " success ");
                        callBack.onSuccess(new ResponseMod(0, " success ", mapResult));
                    } else {
                        String  errorMsg;
                        switch (code) {
                            // Only ERROR_REBORN_FAILED_NO_DELETE is passed through; every other
                            // server code becomes -1 and is logged.
                            case ErrorCode.ERROR_REBORN_FAILED_NO_DELETE:
                                // "The account has not been deleted and cannot be restored"
                                code = ErrorCode.ERROR_REBORN_FAILED_NO_DELETE;
                                errorMsg = "The account has not been deleted and cannot be restored";
                                break;
                            default:
                                // "unknown error"
                                code = -1;
                                errorMsg = "unknown error";
                                postLog(true, "/user/cancel-destroy error code:"+result.Code);
                                break;
                        }
                        onFailure(code, errorMsg);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    onFailure(code, e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // R_MSG holds errorMsg, or the exception message when the catch path runs, while
                // the ResponseMod text comes from queryErrorMsg.
                mapResult.put("R_CODE", code);
                mapResult.put("R_MSG",  msg);
                callBack.onFail(new ResponseMod(code,
                        TaltaTorSDK.queryErrorMsg(GameApplication.getApplication(), code), mapResult));
            }
        });
    }

    /**
     * Set the birthday of the current user
     *
     * @param birthday      Birthday information
     * @param callBack 回调接口
     */
    public void setBirthday(String birthday, CallBack<HashMap<String, Object>> callBack) {
        final HashMap mapResult = ToUnityResult.buildBirthdayResult();


        BirthdaySetReq reqBean = new BirthdaySetReq() ;
        // The request is a key/value pair with the fixed key "Birthday"; the birthday string is
        // sent unchanged, with no format check before the call.
        reqBean.setKey("Birthday");
        reqBean.setValue(birthday);

        String body = GsonUtils.gsonToString(reqBean);

        Call<BaseResposeEntity<Object>> call = mApiService.setBirthday( getHeaderAuth(body), reqBean);
        call.enqueue(new HttpCallBack<BaseResposeEntity<Object>>(fragmentOperate) {
            @Override
            public void onResponse(BaseResposeEntity result) {
                int code = result.Code;
                try {
                    if (code == 200) {
                         mapResult.put("R_CODE", 0);
                        mapResult.put("R_MSG",  " success ");
                        callBack.onSuccess(new ResponseMod(0, " success ", mapResult));
                    } else {
                        String  errorMsg;
                        switch (code) {
                            // Both known birthday errors keep their code. For example,
                            // ERROR_BIRTHDAY_SETTED reaches onFailure with "user has set a
                            // birthday" in R_MSG. Any other code becomes -1 and is logged.
                            case ErrorCode.ERROR_BIRTHDAY_SETTED:
                                // "user has set a birthday"
                                code = ErrorCode.ERROR_BIRTHDAY_SETTED;
                                errorMsg = "user has set a birthday";
                                break;
                            case ErrorCode.ERROR_BIRTHDAY_GREATER_THAN_CURRENT:
                                // "Birthday is greater than current date"
                                code = ErrorCode.ERROR_BIRTHDAY_GREATER_THAN_CURRENT;
                                errorMsg = "Birthday is greater than current date";
                                break;
                            default:
                                // "unknown error"
                                code = -1;
                                errorMsg = "unknown error";
                                postLog(true, "/user/set error code:"+result.Code);
                                break;
                        }
                        onFailure(code, errorMsg);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // On an exception the raw server code is reported, so a 200 that fails while
                    // the map is filled reaches onFail with code 200.
                    onFailure(code, e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // This is the single exit for every birthday failure path, so R_CODE in the map
                // always matches the code given to ResponseMod.
                mapResult.put("R_CODE", code);
                mapResult.put("R_MSG",  msg);
                callBack.onFail(new ResponseMod(code,
                        TaltaTorSDK.queryErrorMsg(GameApplication.getApplication(), code), mapResult));
            }
        });
    }


}
