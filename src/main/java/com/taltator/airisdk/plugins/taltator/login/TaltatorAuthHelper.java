/*
 * Answers an auth-token request by showing AuthFragment with the auth type as an argument and the
 * caller's callback attached. init, onActivityResult and release are empty, so the whole exchange
 * happens in the fragment.
 */
package com.taltator.airisdk.plugins.taltator.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taltator.airisdk.core.fragment.BackgroundAct;
import com.taltator.airisdk.core.fragment.FragmentOperateCallBack;
import com.taltator.airisdk.core.net.CallBack;
import com.taltator.airisdk.core.plugins.third.BaseThirdAuthHelp;
import com.taltator.airisdk.core.plugins.third.ThirdAuthBean;
import com.taltator.airisdk.plugins.taltator.auth.fragment.AuthFragment;

/**
 * Taltator 邮箱验证码授权
 */
public class TaltatorAuthHelper extends BaseThirdAuthHelp {

    @Override
    public int getThirdPlatformType() {
        return 4;
    }

    @Override
    protected void init() {
    }

    /**
     * @param authType 10001 login, 10002 link, 10003 unlink
     */
    @Override
    public void requestAuthToken(int authType, Activity activity, CallBack<ThirdAuthBean> authCallback) {
        AuthFragment authFragment = new AuthFragment();
        Bundle bundle = new Bundle();
        // Kept as a fragment argument, which survives the system recreating the fragment; the
        // callback, set as a plain field below, does not.
        bundle.putInt("ACTION_KEY", authType);
        authFragment.setArguments(bundle);
        authFragment.setAuthCallBack(authCallback);
        // A live activity that can host fragments gets the form added in place; a finishing one,
        // or any other activity, has it shown through BackgroundAct instead.
        if (activity instanceof FragmentOperateCallBack && !activity.isFinishing()) {
            ((FragmentOperateCallBack) activity).addFragment(authFragment);
        } else {
            BackgroundAct.showFragment(activity, authFragment);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    protected void release() {
    }
}
