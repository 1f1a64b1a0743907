/*
 * Adds extra checks to the third-party login and pay flow. Around account binding it asks the user
 * with yes/no tip dialogs, then either hands control back through onProcessNext or cancels the
 * login. Which dialog appears depends on the inherited isCache flag, on whether the current user
 * is a guest, and on the platform type from authHelp. When a cached guest's bind fails and the
 * user says yes, the account is linked on the server and the flow ends there instead of
 * continuing. beforePay collects a birthday through a BirthdayFragment and saves it on the server
 * and in UserConfig, and only then lets the payment go on.
 */
package com.taltator.airisdk.core.plugins.third.channel;

import android.app.Activity;
import android.text.TextUtils;

import com.taltator.airisdk.core.R;
import com.taltator.airisdk.core.base.BaseUserService;
import com.taltator.airisdk.core.config.GameApplication;
import com.taltator.airisdk.core.config.UserConfig;
import com.taltator.airisdk.core.fragment.BackgroundAct;
import com.taltator.airisdk.core.fragment.BirthdayFragment;
import com.taltator.airisdk.core.fragment.FragmentOperateCallBack;
import com.taltator.airisdk.core.fragment.TipErrorFragment;
import com.taltator.airisdk.core.fragment.TipFragment;
import com.taltator.airisdk.core.model.UserDetailEntity;
import com.taltator.airisdk.core.net.CallBack;
import com.taltator.airisdk.core.net.LoginResponseMod;
import com.taltator.airisdk.core.net.ResponseMod;
import com.taltator.airisdk.core.plugins.third.BaseThirdAuthHelp;
import com.taltator.airisdk.core.plugins.third.BaseThirdChannel;

import java.util.HashMap;

public class ThirdChannelJp extends BaseThirdChannel {

    public final static int JP_NOTBIND = 2;
    public final static int JP_BIND = 3;

    public ThirdChannelJp(Activity activity) {
        super(activity);
    }

    public ThirdChannelJp(Activity activity, BaseThirdAuthHelp authHelp, FragmentOperateCallBack fragmentOperate, CallBack<HashMap<String, Object>> loginCallBack) {
        super(activity, authHelp, fragmentOperate, loginCallBack);
    }

    @Override
    protected void beforeLogin(int thirdPlatformType, OnProcessCallback processCallback) {
        processCallback.onProcessNext();
    }

    @Override
    protected void loginBindSuccess(OnProcessCallback processCallback) {
        // Only a cached session prompts here; a fresh login continues directly. A cached guest
        // gets a confirm dialog for binding, while a cached non-guest falls through to the
        // inherited switch-account tip.
        if (isCache){
            if(UserConfig.getCurrentUser().isGuestUser()){
                //是游客账号，这里是允许绑定的。
                TipFragment tipFragment = new TipFragment.Builder(fragmentOperate)
                        .setTitle(activity.getResources().getText(R.string.text_switch_account_bind_guest).toString())
                        .setOnLeftClickListener(activity.getResources().getText(R.string.yes).toString(), new TipFragment.OnLeftClickCallBack() {
                            @Override
                            public void onLeftClick(TipFragment tipFragment) {
                                tipFragment.dismiss();
                                processCallback.onProcessNext();
                            }
                        })
                        .setOnRightClickListener(activity.getResources().getText(R.string.no).toString(), new TipFragment.OnRightClickCallBack() {
                            @Override
                            public void onRightClick(TipFragment tipFragment) {
                                tipFragment.dismiss();
                                // Declining ends the whole login through the inherited cancel, so
                                // onProcessNext is never called for this attempt.
                                resultCancelLogin();
                            }
                        })
                        .setBackSameRight(true)
                        .build();
                tipFragment.show();
            }else{
                showTipFragmentSwitchAccount(processCallback);
            }
        }else{
            processCallback.onProcessNext();
        }
    }

    @Override
    protected void loginBindFail(OnProcessCallback processCallback) {
        // A failed bind has three outcomes. A cached guest is offered to link this third-party
        // account, and a cached non-guest is asked to bind automatically. An uncached login with
        // platform type 4 continues with no prompt, while other uncached types also get the
        // auto-bind question.
        if (isCache){
            if(UserConfig.getCurrentUser().isGuestUser()){
                TipFragment tipFragment = new TipFragment.Builder(fragmentOperate)
                        .setTitle(activity.getResources().getText(R.string.text_switch_account_unbind_guest).toString())
                        .setOnLeftClickListener(activity.getResources().getText(R.string.yes).toString(), new TipFragment.OnLeftClickCallBack() {
                            @Override
                            public void onLeftClick(TipFragment tipFragment) {
                                tipFragment.dismiss();
                                fragmentOperate.showProgressView();
                                // Links the account using the platform type of this channel's
                                // authHelp and the inherited bufAuthBean. processCallback is not
                                // called on either result, so the login flow ends here: a toast
                                // and closed fragments on success, or an error dialog on failure.
                                loginService.linkUser(ThirdChannelJp.this.authHelp.getThirdPlatformType(), bufAuthBean, new CallBack<HashMap<String, Object>>() {
                                    @Override
                                    public void onSuccess(ResponseMod<HashMap<String, Object>> responseMod) {
                                        fragmentOperate.dismissProgressView();
                                        fragmentOperate.showToast(GameApplication.getApplication().getString(R.string.link_success));
                                        fragmentOperate.closeAllFragment();
                                    }

                                    @Override
                                    public void onFail(ResponseMod<HashMap<String, Object>> responseMod) {
                                        fragmentOperate.dismissProgressView();
                                        // Shows the server's code and message; the login flow is
                                        // left without being continued or cancelled.
                                        TipErrorFragment.show(fragmentOperate, responseMod.code, responseMod.msg);
                                    }
                                });
                            }
                        })
                        .setOnRightClickListener(activity.getResources().getText(R.string.no).toString(), new TipFragment.OnRightClickCallBack() {
                            @Override
                            public void onRightClick(TipFragment tipFragment) {
                                tipFragment.dismiss();
                                resultCancelLogin();
                            }
                        })
                        .setBackSameRight(true)
                        .build();
                tipFragment.show();
            }else{
                tipFragmentAutoBind(processCallback);
            }
        }else{
            if (authHelp.getThirdPlatformType() == 4){
                processCallback.onProcessNext();
            }else{
                tipFragmentAutoBind(processCallback);
            }
        }
    }

    /**
     * Starts a login through the inherited userLogin with type fixed at 1 and the given uid and
     * token, passing empty strings and 0 for the remaining arguments.
     */
    public void transcodeLogin(String uid, String token){
        userLogin(1, uid, token, "","",0);
    }

    @Override
    protected void userDetailFail(String thirdUid, String thirdToken, LoginResponseMod<UserDetailEntity> responseMod, OnProcessCallback processCallback) {
        processCallback.onProcessNext();
    }

    @Override
    public void beforePay(CallBack<HashMap<String, Object>> cashPay) {
        // A non-empty stored birthday lets the payment through at once. When it is null or empty
        // the birthday page opens instead, and cashPay is answered only after the server call.
        if (!TextUtils.isEmpty(UserConfig.getCurrentUser().birth)){
            cashPay.onSuccess(null);
        }else{
            BirthdayFragment birthdayFragment = new BirthdayFragment();
            birthdayFragment.setOnNextCallBack(new BirthdayFragment.OnNextCallBack() {
                @Override
                public void onNext(FragmentOperateCallBack fragmentOperate, String birth) {
                    // An empty entry returns without any server call and without answering
                    // cashPay, so the payment waits until a birthday is given.
                    if(!TextUtils.isEmpty(birth)){
                        fragmentOperate.showProgressView();
                        new BaseUserService(fragmentOperate).setBirthday(birth, new CallBack<HashMap<String, Object>>() {
                            @Override
                            public void onSuccess(ResponseMod<HashMap<String, Object>> responseMod) {
                                fragmentOperate.dismissProgressView();
                                // Only code 0 counts as saved: the birthday is then written to the
                                // current UserConfig and persisted, so later payments skip this
                                // page. Any other code goes to onFail with the birthday left
                                // unset.
                                if (responseMod.code == 0){
                                    UserConfig userConfig = UserConfig.getCurrentUser();
                                    userConfig.birth = birth;
                                    userConfig.save();
                                    fragmentOperate.closeAllFragment();
                                    cashPay.onSuccess(null);
                                }else{
                                    cashPay.onFail(responseMod);
                                }
                            }

                            @Override
                            public void onFail(ResponseMod<HashMap<String, Object>> responseMod) {
                                fragmentOperate.dismissProgressView();
                                cashPay.onFail(responseMod);
                            }
                        });
                    }
                }
            });
            // The birthday page is shown through BackgroundAct; the onNext callback receives its
            // own FragmentOperateCallBack, which the progress view and server call use.
            BackgroundAct.showFragment(activity, birthdayFragment);
        }
    }

    /**
     * Asks whether to bind the account. Yes shows the progress view before continuing, so it stays
     * up for the next step; no cancels the login.
     */
    private void tipFragmentAutoBind(OnProcessCallback processCallback){
        TipFragment tipFragment = new TipFragment.Builder(fragmentOperate)
                .setTitle(activity.getResources().getText(R.string.text_bind_account).toString())
                .setOnLeftClickListener(activity.getResources().getText(R.string.yes).toString(),  new TipFragment.OnLeftClickCallBack() {
                    @Override
                    public void onLeftClick(TipFragment tipFragment) {
                        tipFragment.dismiss();
                        fragmentOperate.showProgressView();
                        processCallback.onProcessNext();
                    }
                })
                .setOnRightClickListener(activity.getResources().getText(R.string.no).toString(), new TipFragment.OnRightClickCallBack() {
                    @Override
                    public void onRightClick(TipFragment tipFragment) {
                        tipFragment.dismiss();
                        resultCancelLogin();
                    }
                })
                .setBackSameRight(true)
                .build();
        tipFragment.show();
    }
}
