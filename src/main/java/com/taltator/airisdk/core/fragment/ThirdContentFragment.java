/*
 * Links or unlinks a social account inside the SDK's fragment host. The bundle's action and
 * platform pick a plugin component, which gets a callback and is then started once. A success or a
 * cancelled login closes every fragment and passes the result map to the game's callback at once;
 * other failures show TipErrorFragment first and report when it is dismissed. Activity results are
 * passed on to the loaded component.
 */
package com.taltator.airisdk.core.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taltator.airisdk.core.R;
import com.taltator.airisdk.core.TaltaTorSDK;
import com.taltator.airisdk.core.config.ErrorCode;
import com.taltator.airisdk.core.config.GameApplication;
import com.taltator.airisdk.core.model.SdkCallBackManager;
import com.taltator.airisdk.core.net.CallBack;
import com.taltator.airisdk.core.net.ResponseMod;
import com.taltator.airisdk.core.plugins.PluginManage;
import com.taltator.airisdk.core.plugins.third.IThirdComponent;
import com.taltator.airisdk.core.utils.LogUtil;

import java.util.HashMap;

/**
 * 关联 / 取消关联 第三方账号的承载页面
 * bundle: action 1008 关联, 1009 取消关联; platform 2 Twitter, 3 Facebook, 4 Taltator, 5 Google
 */
public class ThirdContentFragment extends AbsFragment {

    /**
     * Values of the bundle's "action" key; any other value still loads and inits the component,
     * then closes every fragment.
     */
    public static final int ACTION_LINK = 1008;
    public static final int ACTION_UNLINK = 1009;

    private IThirdComponent thirdComponent = null;
    /**
     * Lives only in this instance, not in saved state, so only a kept instance skips the second
     * start.
     */
    private boolean started = false;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_third_content;
    }

    @Override
    protected void initView(View rootView) {
        TextView tvTitle = rootView.findViewById(R.id.tv_third_content_title);
        // Missing arguments count as linking, so the title falls back to the link text.
        boolean unlink = getArguments() != null && getArguments().getInt("action") == ACTION_UNLINK;
        tvTitle.setText(unlink ? R.string.unlink_account : R.string.link_account);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 从回退栈返回时不再重复发起
        if (started) {
            return;
        }
        started = true;
        int action = 0;
        int platform = 0;
        if (getArguments() != null) {
            action = getArguments().getInt("action");
            platform = getArguments().getInt("platform");
        }
        thirdComponent = loadThirdComponent(platform);
        // Reached for any platform loadThirdComponent has no case for; the fragments close and the
        // game's callback is not called.
        if (thirdComponent == null) {
            LogUtil.e("ThirdContentFragment: platform " + platform + " 未集成");
            fragmentOperate.closeAllFragment();
            return;
        }
        // Both result paths close every fragment before calling the game's callback, so the game's
        // code runs once the SDK screens are already closing.
        thirdComponent.init(mContext, fragmentOperate, new CallBack<HashMap<String, Object>>() {
            @Override
            public void onSuccess(ResponseMod<HashMap<String, Object>> responseMod) {
                fragmentOperate.closeAllFragment();
                SdkCallBackManager.getCallBack().onCallBack(responseMod.data);
            }

            @Override
            public void onFail(final ResponseMod<HashMap<String, Object>> responseMod) {
                // A cancelled login skips the error screen: the toast shows the code on its first
                // line and queryErrorMsg's text on the next.
                if (responseMod.code == ErrorCode.ERROR_LOGIN_CANCEL) {
                    fragmentOperate.showToast(responseMod.code + "\n" + TaltaTorSDK.queryErrorMsg(GameApplication.getApplication(), responseMod.code));
                    fragmentOperate.closeAllFragment();
                    SdkCallBackManager.getCallBack().onCallBack(responseMod.data);
                    return;
                }
                // Here the game's callback waits until the player dismisses the error screen.
                TipErrorFragment.show(fragmentOperate, responseMod.code, responseMod.msg, new OnFragmentDismissCallBack() {
                    @Override
                    public void onDismiss() {
                        fragmentOperate.closeAllFragment();
                        SdkCallBackManager.getCallBack().onCallBack(responseMod.data);
                    }
                });
            }
        });
        if (action == ACTION_LINK) {
            thirdComponent.linkSocial();
        } else if (action == ACTION_UNLINK) {
            thirdComponent.unLinkSocial();
        } else {
            LogUtil.e("ThirdContentFragment: unknown action " + action);
            fragmentOperate.closeAllFragment();
        }
    }

    /**
     * Platform codes as in UserConfig.unlink, minus 10; any other code yields null.
     */
    private IThirdComponent loadThirdComponent(int platform) {
        switch (platform) {
            case 2:
                return PluginManage.loadTwitterComponent();
            case 3:
                return PluginManage.loadFacebookComponent();
            case 4:
                return PluginManage.loadTaltatorComponent();
            case 5:
                return PluginManage.loadGoogleEmailComponent();
            default:
                return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null until onActivityCreated has loaded a component, or when the platform had none, so
        // results are then dropped.
        if (thirdComponent != null) {
            thirdComponent.onActivityResult(requestCode, resultCode, data);
        }
    }
}
