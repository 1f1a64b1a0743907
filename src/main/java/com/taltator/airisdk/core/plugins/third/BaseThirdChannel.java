/*
 * Abstract base that drives the SDK's account flows against one third-party or guest identity:
 * login, linking and unlinking, each reporting its outcome through the one shared callBack. Login
 * starts with the subclass's beforeLogin. It then gets credentials from stored guest data, the
 * device, or authHelp.requestAuthToken, sends them through loginService.userLogin, and finishes
 * with userDetail, whose success may pass through an agreement dialog before callBack.onSuccess.
 * Subclasses handle bind results, detail failure and cancellation, and continue the flow by
 * calling the OnProcessCallback they are handed. Link and unlink first check the current user's
 * stored platform username, then request fresh authorization and keep it in bufAuthBean.
 */
package com.taltator.airisdk.core.plugins.third;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.taltator.airisdk.core.R;
import com.taltator.airisdk.core.TaltaTorSDK;
import com.taltator.airisdk.core.base.BaseUserService;
import com.taltator.airisdk.core.config.GameApplication;
import com.taltator.airisdk.core.config.SdkConfig;
import com.taltator.airisdk.core.config.UserConfig;
import com.taltator.airisdk.core.fragment.AbsFragment;
import com.taltator.airisdk.core.fragment.AgreementFragment;
import com.taltator.airisdk.core.fragment.FragmentOperateCallBack;
import com.taltator.airisdk.core.fragment.OnLRClickCallBack;
import com.taltator.airisdk.core.fragment.TipFragment;
import com.taltator.airisdk.core.model.LoginEntity;
import com.taltator.airisdk.core.model.UserDetailEntity;
import com.taltator.airisdk.core.net.CallBack;
import com.taltator.airisdk.core.net.LoginCallBack;
import com.taltator.airisdk.core.net.LoginResponseMod;
import com.taltator.airisdk.core.net.ResponseMod;
import com.taltator.airisdk.core.utils.DeviceUtils;
import com.taltator.airisdk.core.utils.ToUnityResult;

import java.util.HashMap;

/**
 * @function chain core class
 */
public abstract class BaseThirdChannel {

    /**
     * Process flow callback carrying a result.
     */
    public interface OnParamProcessCallback<T> {
        /**
         * Like onProcessNext, but hands the step's result on to the next step.
         */
        void onParamProcessNext(ResponseMod<T> resultMod);
    }

    /**
     * Process flow callback.
     */
    public interface OnProcessCallback {
        /**
         * Continuation that a step calls once the flow may proceed; on the cancel paths shown,
         * resultCancelLogin runs instead and this is not called.
         */
        void onProcessNext();
    }

    // Third-party platform authorization.
    protected BaseThirdAuthHelp authHelp;

    // SDK login network service.
    protected BaseUserService loginService;

    // Current activity context.
    protected Activity activity;
    //fragment 操作
    protected FragmentOperateCallBack fragmentOperate;
    // SDK callback for login, binding, and unbinding.
    protected CallBack<HashMap<String, Object>> callBack;
    //保存 第三方平台授权 信息
    protected ThirdAuthBean bufAuthBean;
    //本次登录是自动登录还是手动登录
    protected boolean isCache;
    //处理报错时是否回调上层，
    private boolean callBackWhenFail = false;

    /**
     * Blocks construction without an activity.
     */
    private BaseThirdChannel() {
    }

    /**
     * Sets only the activity, so authHelp, loginService, fragmentOperate and callBack stay null
     * and the login, link and unlink methods cannot run on an instance built this way.
     */
    protected BaseThirdChannel(Activity activity) {
        this.activity = activity;
    }

    protected BaseThirdChannel(Activity activity, BaseThirdAuthHelp authHelp, FragmentOperateCallBack fragmentOperate, CallBack<HashMap<String, Object>> callBack) {
        this.activity = activity;
        this.fragmentOperate = fragmentOperate;
        this.callBack = callBack;
        this.authHelp = authHelp;
        // The login service shares the same fragment host as the flows that use it.
        this.loginService = new BaseUserService(fragmentOperate);
        // Computed once from the stored login token, so it is true only if a token was already
        // saved when this channel was built; later token changes do not update it.
        this.isCache = !TextUtils.isEmpty(UserConfig.getCurrentUser().loginToken);
    }

    /**
     * @function User detail success step.
     * @param disAgreeFirst 是否需要处理用户协议弹框
     */
    protected void userDetailSuccess(boolean disAgreeFirst, OnProcessCallback callback) {
        //用户第一次登录，展示用户协议
        if (disAgreeFirst || SdkConfig.isNeedShowAgreement()) {
            // Accepting (left button) records agreement and continues; declining (right button)
            // ends the flow through resultCancelLogin, so callBack is not told about success.
            AgreementFragment agreementFragment = new AgreementFragment();
            agreementFragment.setOnLRClickCallBack(new OnLRClickCallBack() {
                @Override
                public void onLeftClick(AbsFragment fragment) {
                    // The dialog is closed before the flow moves on, so the next step's UI is not
                    // shown under it.
                    fragment.onBackPressed();
                    // Saved before continuing, so the agreement check sees the stored agreement on
                    // later logins.
                    SdkConfig.setAgreeAgreement();
                    callback.onProcessNext();
                }

                @Override
                public void onRightClick(AbsFragment fragment) {
                    fragment.onBackPressed();
                    //默认取消登录，结束流程
                    resultCancelLogin();
                }
            });
            // Nothing more happens until the user presses one of the two buttons.
            fragmentOperate.addFragment(agreementFragment);
        } else {
            // A returning user who has already agreed skips straight to the next step.
            callback.onProcessNext();
        }
    }

    /**
     * Entry hook for guestLogin and thirdPlatformLogin; the login does not proceed until the
     * subclass calls callback.onProcessNext().
     */
    protected abstract void beforeLogin(int thirdPlatformType, OnProcessCallback callback);

    public abstract void beforePay(CallBack<HashMap<String, Object>> callBack);
    //login bind success
    protected abstract void loginBindSuccess(OnProcessCallback callback);

    //login bind fail
    protected abstract void loginBindFail(OnProcessCallback callback);

    /**
     * @function user detail fail process.
     * @param thirdUid third uid
     * @param thirdToken third token
     * @param resultMod result obj
     */
    protected abstract void userDetailFail(String thirdUid, String thirdToken, LoginResponseMod<UserDetailEntity> resultMod, OnProcessCallback callback);

    /**
     * @function 确定的时候回调 callback ，取消的时候调用 resultCancelLogin
     * @param callback callback
     */
    public void showTipFragmentSwitchAccount(OnProcessCallback callback) {
        // Pressing yes closes the prompt and continues the flow; pressing no closes it and cancels
        // the login.
        new TipFragment.Builder(fragmentOperate)
                .setTitle(activity.getResources().getText(R.string.text_switch_account).toString())
                .setOnLeftClickListener(
                        activity.getResources().getText(R.string.yes).toString(),
                        new TipFragment.OnLeftClickCallBack() {
                            @Override
                            public void onLeftClick(TipFragment fragment) {
                                fragment.dismiss();
                                callback.onProcessNext();
                            }
                        })
                .setOnRightClickListener(
                        activity.getResources().getText(R.string.no).toString(),
                        new TipFragment.OnRightClickCallBack() {
                            @Override
                            public void onRightClick(TipFragment fragment) {
                                fragment.dismiss();
                                resultCancelLogin();
                            }
                        }).setBackSameRight(true).build().show();
    }

    /**
     * Default cancel hook does nothing, so a cancelled login leaves callBack without any result
     * unless a subclass overrides this.
     */
    protected void resultCancelLogin(){
    }

    public void needCallBackWhenFail(boolean callBackWhenFail) {
        this.callBackWhenFail = callBackWhenFail;
    }


    /**
     * @function session login with a known uid and token.
     * @param thirdPlatformType platform type
     * @param thirdUid third uid
     * @param thirdToken third token
     */
    public void sessionLogin(int thirdPlatformType, String thirdUid, String thirdToken) {
        // disAgreeFirst is false here, so the agreement dialog appears only if SdkConfig says it
        // is still needed.
        userDetail(thirdPlatformType, thirdUid, thirdToken, false);
    }

    /**
     * @function guest play login.
     */
    public void guestLogin() {
        beforeLogin(authHelp.getThirdPlatformType(), new OnProcessCallback() {
            @Override
            public void onProcessNext() {
                // Stored guest credentials are tried first; both must be non-empty to skip the
                // server login and go straight to the detail request.
                final String thirdUid = UserConfig.getCurrentUser().loginGuestUid;
                final String thirdToken = UserConfig.getCurrentUser().loginGuestToken;
                if (!TextUtils.isEmpty(thirdUid)
                        && !TextUtils.isEmpty(thirdToken)) {
                    sessionLogin(authHelp.getThirdPlatformType(), thirdUid, thirdToken);
                } else {
                    // With no stored guest session, the device id becomes the uid and the system
                    // model the user name, with an empty token and secret.
                    final String guestUid = DeviceUtils.getDeviceId();
                    final String guestToken = "";
                    final String userName = DeviceUtils.getSystemModel();
                    final String secret = "";
                    final int channelFlag = 0;
                    userLogin(authHelp.getThirdPlatformType(), guestUid, guestToken, userName, secret, channelFlag);
                }
            }
        });
    }

    /**
     * @function third-pf login.
     */
    public void thirdPlatformLogin() {
        beforeLogin(authHelp.getThirdPlatformType(), new OnProcessCallback() {
            @Override
            public void onProcessNext() {
                // Each flow passes its own auth type value to requestAuthToken: login, link and
                // unlink each use a different one.
                authHelp.requestAuthToken(10001, activity, new CallBack<ThirdAuthBean>() {
                    @Override
                    public void onSuccess(ResponseMod<ThirdAuthBean> resultMod) {
                        fragmentOperate.showProgressView();
                        // The authorization is kept in bufAuthBean so subclass hooks can read it
                        // later in the same flow.
                        bufAuthBean = resultMod.data;
                        userLogin(authHelp.getThirdPlatformType(),
                                bufAuthBean.third_uid,
                                bufAuthBean.third_token,
                                bufAuthBean.third_user,
                                bufAuthBean.twitter_authSecret,
                                SdkConfig.isJpChannel() ? 1 : 0);
                    }

                    @Override
                    public void onFail(ResponseMod<ThirdAuthBean> resultMod) {
                        fragmentOperate.dismissProgressView();
                        // Clearing the buffer stops a later step from reusing an authorization
                        // from an earlier attempt.
                        bufAuthBean = null;
                        //组装返回unity参数
                        HashMap<String, Object> map = ToUnityResult.buildLoginResult(authHelp.getThirdPlatformType());
                        // The map carries the raw platform code and message, while the response
                        // message is looked up from the code through queryErrorMsg.
                        map.put("R_CODE", resultMod.code);
                        map.put("R_MSG", resultMod.msg);
                        callBack.onFail(new ResponseMod<HashMap<String, Object>>(resultMod.code, TaltaTorSDK.queryErrorMsg(GameApplication.getApplication(), resultMod.code), map));
                    }
                });
            }
        });
    }

    protected void userLogin(final int thirdPlatformType, final String thirdUid, final String thirdToken, final String userName, final String secret, final int channelFlag) {
        // Shows the progress view; every callback path below dismisses it before doing anything
        // else.
        fragmentOperate.showProgressView();
        loginService.userLogin(thirdPlatformType, thirdUid, thirdToken, userName, secret, channelFlag, new LoginCallBack<LoginEntity>() {
            @Override
            public void onSuccess(LoginResponseMod<LoginEntity> resultMod) {
                fragmentOperate.dismissProgressView();
                LoginEntity.UserInfoBean userInfo = resultMod.data.getUserInfo();
                // The server-side ID and token replace the third-party credentials for the detail
                // request; for example, isNew == 1 gives disAgreeFirst = true, so a new account
                // always sees the agreement dialog.
                userDetail(thirdPlatformType, userInfo.getID(), userInfo.getToken(), resultMod.data.getIsNew() == 1);
            }

            @Override
            public void onFail(LoginResponseMod<LoginEntity> resultMod) {
                fragmentOperate.dismissProgressView();
                // Codes 2 and 3 are handed to the subclass bind hooks instead of being reported;
                // every other code goes straight to callBack.onFail.
                if (resultMod.code == 2) {
                    loginBindFail(new OnProcessCallback() {
                        @Override
                        public void onProcessNext() {
                            // The retry keeps the same credentials but forces channelFlag to 0,
                            // whatever the first attempt sent.
                            userLogin(thirdPlatformType, thirdUid, thirdToken, userName, secret, 0);
                        }
                    });
                } else if (resultMod.code == 3) {
                    loginBindSuccess(new OnProcessCallback() {
                        @Override
                        public void onProcessNext() {
                            userLogin(thirdPlatformType, thirdUid, thirdToken, userName, secret, 0);
                        }
                    });
                } else {
                    callBack.onFail(resultMod.toResponseMod());
                }
            }
        });
    }

    /**
     * Second half of every login path; knowUid and knowToken are the account credentials from
     * userLogin or the stored guest session.
     */
    protected void userDetail(final int thirdPlatformType, final String knowUid, final String knowToken, final boolean disAgreeFirst) {
        fragmentOperate.showProgressView();
        loginService.userDetail(thirdPlatformType, knowUid, knowToken, new LoginCallBack<UserDetailEntity>() {
            @Override
            public void onSuccess(LoginResponseMod<UserDetailEntity> resultMod) {
                fragmentOperate.dismissProgressView();
                onUserDetailSuccess(disAgreeFirst, resultMod);
            }

            @Override
            public void onFail(LoginResponseMod<UserDetailEntity> resultMod) {
                fragmentOperate.dismissProgressView();
                onUserDetailFail(knowUid, knowToken, resultMod);
            }
        });
    }

    //子类可以扩展
    protected void onUserDetailSuccess(boolean disAgreeFirst, final LoginResponseMod<UserDetailEntity> resultMod) {
        userDetailSuccess(disAgreeFirst, new OnProcessCallback() {
            @Override
            public void onProcessNext() {
                // Success is reported with the response's resultMap, not its data object.
                callBack.onSuccess(new ResponseMod<>(resultMod.code, resultMod.msg, resultMod.resultMap));
            }
        });
    }

    /**
     * Overridable failure step; by default it defers to userDetailFail before anything is
     * reported.
     */
    protected void onUserDetailFail(String knowUid, String knowToken, final LoginResponseMod<UserDetailEntity> resultMod) {
        userDetailFail(knowUid, knowToken, resultMod, new OnProcessCallback() {
            @Override
            public void onProcessNext() {
                callBack.onFail(resultMod.toResponseMod());
            }
        });
    }

    /**
     * @function link third platform.
     */
    public void linkSocial() {
        // Linking is refused with a toast if the current user already has a username for this
        // platform, and callBack gets no result in that case; platform types outside these four
        // skip the check.
        final UserConfig accountInfo = UserConfig.getCurrentUser();
        // platform types: 5 Google, 3 Facebook, 2 Twitter, 4 Taltator
        if (authHelp.getThirdPlatformType() == 5 && !TextUtils.isEmpty(accountInfo.google_username)) {
            fragmentOperate.showToast(GameApplication.getApplication().getString(R.string.link_repeat));
            return;
        } else if (authHelp.getThirdPlatformType() == 3 && !TextUtils.isEmpty(accountInfo.facebook_username)) {
            fragmentOperate.showToast(GameApplication.getApplication().getString(R.string.link_repeat));
            return;
        } else if (authHelp.getThirdPlatformType() == 2 && !TextUtils.isEmpty(accountInfo.twitter_username)) {
            fragmentOperate.showToast(GameApplication.getApplication().getString(R.string.link_repeat));
            return;
        } else if (authHelp.getThirdPlatformType() == 4 && !TextUtils.isEmpty(accountInfo.taltator_username)) {
            fragmentOperate.showToast(GameApplication.getApplication().getString(R.string.link_repeat));
            return;
        }
        //link flow.
        authHelp.requestAuthToken(10002, activity, new CallBack<ThirdAuthBean>() {
            @Override
            public void onSuccess(ResponseMod<ThirdAuthBean> resultMod) {
                fragmentOperate.showProgressView();
                // The fresh authorization is buffered and passed directly to linkUser.
                bufAuthBean = resultMod.data;
                loginService.linkUser(authHelp.getThirdPlatformType(), bufAuthBean, new CallBack<HashMap<String, Object>>() {
                    @Override
                    public void onSuccess(ResponseMod<HashMap<String, Object>> resultMod) {
                        fragmentOperate.dismissProgressView();
                        // Both the toast and callBack fire on success; on failure only callBack is
                        // told.
                        fragmentOperate.showToast(GameApplication.getApplication().getString(R.string.link_success));
                        //通知unity
                        callBack.onSuccess(resultMod);
                    }

                    @Override
                    public void onFail(ResponseMod<HashMap<String, Object>> resultMod) {
                        fragmentOperate.dismissProgressView();
                        //通知unity
                        callBack.onFail(resultMod);
                    }
                });
            }

            @Override
            public void onFail(ResponseMod<ThirdAuthBean> resultMod) {
                fragmentOperate.dismissProgressView();
                //组装返回unity参数
                HashMap<String, Object> resultMap = ToUnityResult.buildLinkResult(authHelp.getThirdPlatformType());
                resultMap.put("R_CODE", resultMod.code);
                resultMap.put("R_MSG", resultMod.msg);
                callBack.onFail(new ResponseMod<HashMap<String, Object>>(resultMod.code, TaltaTorSDK.queryErrorMsg(GameApplication.getApplication(), resultMod.code), resultMap));
            }
        });
    }

    /**
     * @function  unlink third platform.
     */
    public void unLinkSocial() {
        //judge.
        final UserConfig accountInfo = UserConfig.getCurrentUser();
        // This is the reverse of the link check: unlinking is refused if no username is stored for
        // this platform, and no callback fires.
        if (authHelp.getThirdPlatformType() == 5 && TextUtils.isEmpty(accountInfo.google_username)) {
            fragmentOperate.showToast(GameApplication.getApplication().getString(R.string.unlink_repeat));
            return;
        } else if (authHelp.getThirdPlatformType() == 3 && TextUtils.isEmpty(accountInfo.facebook_username)) {
            fragmentOperate.showToast(GameApplication.getApplication().getString(R.string.unlink_repeat));
            return;
        } else if (authHelp.getThirdPlatformType() == 2 && TextUtils.isEmpty(accountInfo.twitter_username)) {
            fragmentOperate.showToast(GameApplication.getApplication().getString(R.string.unlink_repeat));
            return;
        } else if (authHelp.getThirdPlatformType() == 4 && TextUtils.isEmpty(accountInfo.taltator_username)) {
            fragmentOperate.showToast(GameApplication.getApplication().getString(R.string.unlink_repeat));
            return;
        }
        //tip.
        new TipFragment.Builder(fragmentOperate)
                .setTitle(activity.getResources().getText(R.string.text_unbind_account).toString())
                .setOnLeftClickListener(
                        activity.getResources().getText(R.string.yes).toString(),
                        new TipFragment.OnLeftClickCallBack() {
                            @Override
                            public void onLeftClick(TipFragment fragment) {
                                // The prompt is removed before authorization starts, so the
                                // platform's auth UI is not shown over it.
                                fragment.popBackStack();
                                toRequestAuthToken();
                            }
                        })
                .setOnRightClickListener(
                        activity.getResources().getText(R.string.no).toString(),
                        new TipFragment.OnRightClickCallBack() {
                            @Override
                            public void onRightClick(TipFragment fragment) {
                                // Declining only closes the prompt; callBack gets no result.
                                fragment.onBackPressed();
                            }
                        }).setBackSameRight(true).build().show();
    }

    /**
     * Runs only after the user confirms the unlink prompt. It then works like the link flow,
     * calling unlinkUser and reporting through buildUnlinkResult on authorization failure.
     */
    private void toRequestAuthToken() {
        authHelp.requestAuthToken(10003, activity, new CallBack<ThirdAuthBean>() {
            @Override
            public void onSuccess(ResponseMod<ThirdAuthBean> resultMod) {
                fragmentOperate.showProgressView();
                bufAuthBean = resultMod.data;
                //unlink.
                loginService.unlinkUser(authHelp.getThirdPlatformType(), bufAuthBean, new CallBack<HashMap<String, Object>>() {
                    @Override
                    public void onSuccess(ResponseMod<HashMap<String, Object>> resultMod) {
                        fragmentOperate.dismissProgressView();
                        fragmentOperate.showToast(GameApplication.getApplication().getString(R.string.unlink_success));
                        //通知unity
                        callBack.onSuccess(resultMod);
                    }

                    @Override
                    public void onFail(ResponseMod<HashMap<String, Object>> resultMod) {
                        fragmentOperate.dismissProgressView();
                        //通知unity
                        callBack.onFail(resultMod);
                    }
                });
            }

            @Override
            public void onFail(ResponseMod<ThirdAuthBean> resultMod) {
                fragmentOperate.dismissProgressView();
                //组装返回unity参数
                HashMap<String, Object> resultMap = ToUnityResult.buildUnlinkResult(authHelp.getThirdPlatformType());
                resultMap.put("R_CODE", resultMod.code);
                resultMap.put("R_MSG", resultMod.msg);
                callBack.onFail(new ResponseMod<HashMap<String, Object>>(resultMod.code, TaltaTorSDK.queryErrorMsg(GameApplication.getApplication(), resultMod.code), resultMap));
            }
        });
    }

    /**
     * @function this method from user's activity.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host activity must forward its results here so the platform's authorization can
        // complete and call back into the pending flow.
        authHelp.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Drops every collaborator; after this the login, link and unlink methods cannot be used on
     * this instance.
     */
    public void release() {
        authHelp = null;
        loginService = null;
        activity = null;
        fragmentOperate = null;
        callBack = null;
        bufAuthBean = null;
    }

}
