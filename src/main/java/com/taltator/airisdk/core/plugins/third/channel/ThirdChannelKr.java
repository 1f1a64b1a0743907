/*
 * Adds confirmation dialogs to the third-party login and pay flow. Before login, a cached session
 * goes to the inherited switch-account tip, and an uncached platform type 0 first asks the user to
 * create an account, with the app name filled into the text. When fetching user details fails
 * because the account is pending deletion, it offers to restore the account through loginService;
 * any other failure just continues. Before paying, it requires that a minors' purchase agreement
 * has been accepted once, keeping that choice in SdkConfig.
 */
package com.taltator.airisdk.core.plugins.third.channel;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.taltator.airisdk.core.R;
import com.taltator.airisdk.core.TaltaTorSDK;
import com.taltator.airisdk.core.config.ErrorCode;
import com.taltator.airisdk.core.config.GameApplication;
import com.taltator.airisdk.core.config.SdkConfig;
import com.taltator.airisdk.core.fragment.AbsFragment;
import com.taltator.airisdk.core.fragment.AgreementOtherFragment;
import com.taltator.airisdk.core.fragment.BackgroundAct;
import com.taltator.airisdk.core.fragment.FragmentOperateCallBack;
import com.taltator.airisdk.core.fragment.OnLRClickCallBack;
import com.taltator.airisdk.core.fragment.TipFragment;
import com.taltator.airisdk.core.model.UserDetailEntity;
import com.taltator.airisdk.core.net.CallBack;
import com.taltator.airisdk.core.net.LoginResponseMod;
import com.taltator.airisdk.core.net.ResponseMod;
import com.taltator.airisdk.core.plugins.third.BaseThirdAuthHelp;
import com.taltator.airisdk.core.plugins.third.BaseThirdChannel;
import com.taltator.airisdk.core.utils.AppUtils;
import com.taltator.airisdk.core.utils.DataUtils;
import com.taltator.airisdk.core.utils.ToUnityResult;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class ThirdChannelKr extends BaseThirdChannel {

    public ThirdChannelKr(Activity activity) {
        super(activity);
    }

    public ThirdChannelKr(Activity activity, BaseThirdAuthHelp authHelp, FragmentOperateCallBack fragmentOperate, CallBack<HashMap<String, Object>> loginCallBack) {
        super(activity, authHelp, fragmentOperate, loginCallBack);
    }

    @Override
    protected void beforeLogin(int thirdPlatformType, OnProcessCallback processCallback) {
        if (isCache){
            showTipFragmentSwitchAccount(processCallback);
        }else{
            //游客账号的前置弹窗页面
            if (thirdPlatformType == 0){
                beforeGuestTip(processCallback);
            }else{
                processCallback.onProcessNext();
            }
        }
    }

    private void beforeGuestTip(OnProcessCallback processCallback){
        // The resource text holds a placeholder tag that is swapped for the app name; with an
        // empty name the text is shown unchanged, tag included. For example, if the tag were {app}
        // and the name Demo, "Join {app}" would become "Join Demo".
        String appName = AppUtils.getAppName(GameApplication.getApplication());
        String tipTxt = activity.getResources().getText(R.string.text_create_account).toString();
        if(!TextUtils.isEmpty(appName)){
            String tag = activity.getResources().getText(R.string.text_create_account_tag).toString();
            tipTxt =tipTxt.replace(tag, appName);
        }
        TipFragment tipFragment = new TipFragment.Builder(fragmentOperate)
                .setTitle(tipTxt)
                .setBottom(activity.getResources().getText(R.string.text_create_account_bottom).toString())
                .setOnLeftClickListener(activity.getResources().getText(R.string.create).toString(), new TipFragment.OnLeftClickCallBack() {
                    @Override
                    public void onLeftClick(TipFragment tipFragment) {
                        tipFragment.dismiss();
                        processCallback.onProcessNext();
                    }
                })
                .setOnRightClickListener(activity.getResources().getText(R.string.cancel).toString(), new TipFragment.OnRightClickCallBack() {
                    @Override
                    public void onRightClick(TipFragment tipFragment) {
                        tipFragment.dismiss();
                        // Cancel ends the login through the inherited cancel instead of creating
                        // the guest account.
                        resultCancelLogin();
                    }
                })
                .setBackSameRight(true)
                .build();
        tipFragment.show();
    }

    @Override
    protected void loginBindSuccess(OnProcessCallback processCallback) {
        processCallback.onProcessNext();
    }

    @Override
    protected void loginBindFail(OnProcessCallback processCallback) {
        processCallback.onProcessNext();
    }

    @Override
    protected void userDetailFail(String thirdUid, String thirdToken, LoginResponseMod<UserDetailEntity> responseMod, OnProcessCallback processCallback) {
        // Only the pending-deletion error opens the restore dialog; every other error code
        // continues the flow unchanged.
        if(responseMod.code == ErrorCode.ERROR_LOGIN_FAILED_DELETE){
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // destroyAt is multiplied by 1000 as a long, turning seconds into milliseconds without
            // int overflow: 3,000,000 becomes 3,000,000,000, which is beyond the int range.
            String destroyDate = DataUtils.longToString(dateFormat, responseMod.data.getDestroy().getDestroyAt() * 1000L);

            String tipTxt = activity.getResources().getText(R.string.text_restore_account).toString();
            // If formatting yields an empty string, the tag stays in the text and no date is
            // shown.
            if(!TextUtils.isEmpty(destroyDate)){
                String tag = activity.getResources().getText(R.string.text_restore_account_tag).toString();
                tipTxt =tipTxt.replace(tag, destroyDate);
            }
            TipFragment tipFragment = new TipFragment.Builder(fragmentOperate)
                    .setTitle(tipTxt)
                    .setOnLeftClickListener(activity.getResources().getText(R.string.restore).toString(), new TipFragment.OnLeftClickCallBack() {
                        @Override
                        public void onLeftClick(TipFragment tipFragment) {
                            // Both buttons close the dialog through onBackPressed before acting.
                            // Choosing restore starts toRebornAccount and does not call
                            // processCallback, so the original login does not resume here.
                            tipFragment.onBackPressed();
                            toRebornAccount(thirdUid, thirdToken);
                        }
                    })
                    .setOnRightClickListener(activity.getResources().getText(R.string.restore_cancel).toString(), new TipFragment.OnRightClickCallBack() {
                        @Override
                        public void onRightClick(TipFragment tipFragment) {
                            tipFragment.onBackPressed();
                            resultCancelLogin();
                        }
                    })
                    .setBackSameRight(true)
                    .build();
            tipFragment.show();
        }else{
            processCallback.onProcessNext();
        }
    }

    /**
     * Sends the uid and token to rebornAccount behind a progress view. Success closes all
     * fragments after a toast, while failure only shows a toast and leaves the current fragments
     * open.
     */
    private void toRebornAccount(String uid, String token){
        fragmentOperate.showProgressView();
        loginService.rebornAccount(uid, token, new CallBack<HashMap<String, Object>>() {
            @Override
            public void onSuccess(ResponseMod<HashMap<String, Object>> responseMod) {
                fragmentOperate.dismissProgressView();
                fragmentOperate.showToast(GameApplication.getApplication().getString(R.string.restore_success));
                fragmentOperate.closeAllFragment();
            }

            @Override
            public void onFail(ResponseMod<HashMap<String, Object>> responseMod) {
                fragmentOperate.dismissProgressView();
                fragmentOperate.showToast(GameApplication.getApplication().getString(R.string.restore_fail));
            }
        });
    }

    @Override
    public void beforePay(final CallBack<HashMap<String, Object>> cashPay) {
        // The result map is only filled and used when the user declines the agreement.
        final HashMap<String, Object> map = ToUnityResult.buildPayResult();
        // Once the agreement flag is set the payment goes straight through, so the agreement page
        // appears only until the user accepts it once.
        if (SdkConfig.getUnderAgeAgrement()){
            //已同意未成年人购买协议，不拦截
            cashPay.onSuccess(null);
        }else{
            Bundle bundle = new Bundle();
            // Passes minors_shop_agreement under the OTHER_AGREEMENT key for
            // AgreementOtherFragment to read.
            bundle.putString("OTHER_AGREEMENT", "minors_shop_agreement");
            AgreementOtherFragment agreementFragment = new AgreementOtherFragment();
            agreementFragment.setArguments(bundle);
            agreementFragment.setOnLRClickCallBack(new OnLRClickCallBack() {
                @Override
                public void onLeftClick(AbsFragment fragment) {
                    fragment.onBackPressed();
                    // Accepting stores the flag before answering success, so a later beforePay
                    // skips this page.
                    SdkConfig.setUnderAgeAgrement(true);
                    cashPay.onSuccess(null);
                }

                @Override
                public void onRightClick(AbsFragment fragment) {
                    fragment.onBackPressed();

                    // Declining fails the payment with ERROR_NEED_CONFIRM_AGREMENT. The same code
                    // and its looked-up message go both into R_CODE and R_MSG of the map and into
                    // the ResponseMod itself.
                    map.put("R_CODE", ErrorCode.ERROR_NEED_CONFIRM_AGREMENT);
                    map.put("R_MSG", TaltaTorSDK.queryErrorMsg(activity, ErrorCode.ERROR_NEED_CONFIRM_AGREMENT));
                    cashPay.onFail(new ResponseMod<HashMap<String, Object>>(ErrorCode.ERROR_NEED_CONFIRM_AGREMENT, TaltaTorSDK.queryErrorMsg(activity, ErrorCode.ERROR_NEED_CONFIRM_AGREMENT), map));
                }
            });
            BackgroundAct.showFragment(activity, agreementFragment);
        }
    }
}
