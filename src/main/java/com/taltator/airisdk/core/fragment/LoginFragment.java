/*
 * Shows the login buttons and hands each choice to the core component. A guest login goes straight
 * to it, third-party logins go through the chosen platform component, and the transfer-code path
 * opens as a new fragment. The chosen third-party component is remembered so that activity results
 * reach it. When SdkConfig.isJpChannel is true, the Facebook button is hidden and the
 * transfer-code entry is shown; otherwise that entry is hidden.
 */
package com.taltator.airisdk.core.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.taltator.airisdk.core.R;
import com.taltator.airisdk.core.config.SdkConfig;
import com.taltator.airisdk.core.plugins.PluginManage;
import com.taltator.airisdk.core.plugins.core.CoreComponent;
import com.taltator.airisdk.core.plugins.third.IThirdComponent;

/**
 * 账号中心：游客 / 第三方 / 引继码 登录
 */
public class LoginFragment extends AbsFragment implements View.OnClickListener {

    /**
     * This stays null until a third-party login starts, and later guest or transfer-code clicks do
     * not reset it.
     */
    private IThirdComponent loginComponent = null;
    private Button btnGuest, btnFacebook, btnTwitter, btnGoogle, btnTaltator, btnTranscode;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initView(View rootView) {
        btnGuest = rootView.findViewById(R.id.btn_guest_login);
        btnFacebook = rootView.findViewById(R.id.btn_facebook_login);
        btnTwitter = rootView.findViewById(R.id.btn_twitter_login);
        btnGoogle = rootView.findViewById(R.id.btn_google_login);
        btnTaltator = rootView.findViewById(R.id.btn_taltator_login);
        btnTranscode = rootView.findViewById(R.id.btn_transcode_entry);

        btnGuest.setOnClickListener(this);
        btnFacebook.setOnClickListener(this);
        btnTwitter.setOnClickListener(this);
        btnGoogle.setOnClickListener(this);
        btnTaltator.setOnClickListener(this);
        btnTranscode.setOnClickListener(this);

        if (SdkConfig.isJpChannel()) {
            btnFacebook.setVisibility(View.GONE);
            btnTranscode.setVisibility(View.VISIBLE);
        } else {
            btnTranscode.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        CoreComponent coreComponent = PluginManage.loadCoreComponent();
        if (v.getId() == R.id.btn_guest_login) {
            coreComponent.guestLogin(mContext, fragmentOperate, false);
        } else if (v.getId() == R.id.btn_facebook_login) {
            thirdLogin(coreComponent, PluginManage.loadFacebookComponent());
        } else if (v.getId() == R.id.btn_twitter_login) {
            thirdLogin(coreComponent, PluginManage.loadTwitterComponent());
        } else if (v.getId() == R.id.btn_google_login) {
            thirdLogin(coreComponent, PluginManage.loadGoogleEmailComponent());
        } else if (v.getId() == R.id.btn_taltator_login) {
            thirdLogin(coreComponent, PluginManage.loadTaltatorComponent());
        } else if (v.getId() == R.id.btn_transcode_entry) {
            fragmentOperate.addFragment(new TranscodeLoginFragment());
        }
    }

    private void thirdLogin(CoreComponent coreComponent, IThirdComponent thirdComponent) {
        // A null component makes the click do nothing and leaves loginComponent as it was.
        if (thirdComponent == null) {
            return;
        }
        // The component is stored before the login call, so any result that arrives later is
        // routed to it.
        loginComponent = thirdComponent;
        coreComponent.thirdLogin(mContext, thirdComponent, fragmentOperate);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is forwarded to the last third-party component
        // chosen.
        if (loginComponent != null) {
            loginComponent.onActivityResult(requestCode, resultCode, data);
        }
    }
}
