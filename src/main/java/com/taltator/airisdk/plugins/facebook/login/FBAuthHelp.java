/*
 * Runs Facebook login for a third-party channel and hands back the user id, the access token, and
 * the user's email or name. init makes sure the SDK is running and registers one login callback on
 * a CallbackManager. requestAuthToken stores the caller's callback in mAuthCallback and then opens
 * the login. The host activity's results must reach onActivityResult so the CallbackManager can
 * deliver them to the registered callback. On success, a Graph request reads the profile before
 * mAuthCallback is told of the result.
 */
package com.taltator.airisdk.plugins.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.taltator.airisdk.core.config.ErrorCode;
import com.taltator.airisdk.core.config.GameApplication;
import com.taltator.airisdk.core.config.SdkConfig;
import com.taltator.airisdk.core.model.SettingEntity;
import com.taltator.airisdk.core.net.CallBack;
import com.taltator.airisdk.core.net.ResponseMod;
import com.taltator.airisdk.core.plugins.third.BaseThirdAuthHelp;
import com.taltator.airisdk.core.plugins.third.ThirdAuthBean;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: Facebook SDK登录认证类
 */

public class FBAuthHelp extends BaseThirdAuthHelp {
    private CallbackManager mCallbackManager;
    private CallBack<ThirdAuthBean> mAuthCallback;

    public FBAuthHelp() {
        // init is skipped if mCallbackManager was already set, so each instance registers its
        // login callback once.
        if (mCallbackManager == null) {
            init();
        }
    }

    /**
     * 未初始化时先初始化Facebook SDK, 再注册登录回调.
     * 登录成功后通过GraphAPI 以 {user-id} 请求 id,first_name,name,email 获取用户信息
     */
    @Override
    protected void init() {
        if (!FacebookSdk.isInitialized()) {
            SettingEntity.StoreConfig config = SdkConfig.getStoreConfig();
            String appid = config.FACEBOOK_APPID == null ? "" : config.FACEBOOK_APPID;
            if (!TextUtils.isEmpty(appid)) {
                FacebookSdk.setApplicationId(appid);
                FacebookSdk.sdkInitialize(GameApplication.getApplication());
                FacebookSdk.fullyInitialize();
            }
        }
        // Login results reach the callback below only when onActivityResult passes them into this
        // manager.
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                // The request targets the logged-in user's id node and is authorized with the
                // current access token, which the login has just set.
                GraphRequest request = GraphRequest.newGraphPathRequest(
                        AccessToken.getCurrentAccessToken(),
                        loginResult.getAccessToken().getUserId(),
                        new GraphRequest.Callback() {
                            @Override
                            public void onCompleted(GraphResponse response) {
                                // getString throws JSONException when a field is absent, for
                                // example when email was not granted. The name read before the
                                // failure is kept, and email stays "".
                                String nickName = " ";
                                String email = "";
                                try {
                                    JSONObject object = response.getJSONObject();
                                    if (object != null) {
                                        nickName = object.getString("name");
                                        email = object.getString("email");
                                    }
                                } catch (JSONException e) {
                                    // 字段缺失时保留默认值
                                }
                                String authId = loginResult.getAccessToken().getUserId();
                                String token = loginResult.getAccessToken().getToken();
                                // The success code is 0. The third field is the email if it is
                                // non-empty, otherwise the name: for example, email "" and name
                                // "Ann" gives "Ann", and if neither was read it gives " ".
                                mAuthCallback.onSuccess(new ResponseMod<ThirdAuthBean>(0, "Facebook auth token success.", new ThirdAuthBean(authId, token, TextUtils.isEmpty(email) ? nickName : email)));
                            }
                        }
                );
                Bundle parameters = new Bundle();
                // The field list limits the Graph response to these fields, of which only name and
                // email are read above.
                parameters.putString("fields", "id,first_name,name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // A cancelled login reaches the caller as a failure with ERROR_LOGIN_CANCEL and no
                // bean.
                mAuthCallback.onFail(new ResponseMod<ThirdAuthBean>(ErrorCode.ERROR_LOGIN_CANCEL, "cancel authentication", null));
            }

            @Override
            public void onError(FacebookException error) {
                // Concatenating with "" turns a null message into the string "null".
                mAuthCallback.onFail(new ResponseMod<ThirdAuthBean>(ErrorCode.ERROR_FACEBOOK_FAILED, "" + error.getMessage(), null));
            }
        });
    }

    @Override
    protected void requestAuthToken(int authType, Activity activity, CallBack<ThirdAuthBean> callBack) {
        // The callback must be stored before the login starts, because the registered handlers
        // call it; each new request replaces the previous callback.
        this.mAuthCallback = callBack;
        if (mCallbackManager == null) {
            init();
        }
        // The email permission is requested here so that the Graph request can return the email
        // field.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before init has created the manager are dropped.
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getThirdPlatformType() {
        return 3;
    }

    @Override
    protected void release() {

    }


}
