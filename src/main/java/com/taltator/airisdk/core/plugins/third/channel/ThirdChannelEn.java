/*
 * Supplies the hooks of the third-party login and pay flow with almost no extra steps: every hook
 * except beforeLogin calls onProcessNext at once, and beforePay reports success straight away, so
 * only a cached session adds a switch-account prompt before login.
 */
package com.taltator.airisdk.core.plugins.third.channel;

import android.app.Activity;

import com.taltator.airisdk.core.fragment.FragmentOperateCallBack;
import com.taltator.airisdk.core.model.UserDetailEntity;
import com.taltator.airisdk.core.net.CallBack;
import com.taltator.airisdk.core.net.LoginResponseMod;
import com.taltator.airisdk.core.plugins.third.BaseThirdAuthHelp;
import com.taltator.airisdk.core.plugins.third.BaseThirdChannel;

import java.util.HashMap;

public class ThirdChannelEn  extends BaseThirdChannel {
    public ThirdChannelEn(Activity activity) {
        super(activity);
    }

    public ThirdChannelEn(Activity activity, BaseThirdAuthHelp authHelp, FragmentOperateCallBack fragmentOperate, CallBack<HashMap<String, Object>> loginCallBack) {
        super(activity, authHelp, fragmentOperate, loginCallBack);
    }

    @Override
    protected void beforeLogin(int thirdPlatformType, OnProcessCallback processCallback) {
        // With a cached session the inherited switch-account tip decides how the flow goes on;
        // otherwise login proceeds with no prompt.
        if (isCache){
            showTipFragmentSwitchAccount(processCallback);
        }else{
            processCallback.onProcessNext();
        }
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
        processCallback.onProcessNext();
    }

    @Override
    public void beforePay(CallBack<HashMap<String, Object>> cashPay) {
        // Payment is never blocked here; null is passed because there is no response to hand on.
        cashPay.onSuccess(null);
    }
}
