/*
 * Keeps one shared Google sign-in component that hands login, link, unlink and activity results to
 * a region-specific channel object. init picks the Kr or Jp channel when SdkConfig reports that
 * region, or the En channel otherwise. It gives that channel a new GoogleAuthHelp and the caller's
 * fragment and result callbacks. Each forwarding method needs init to have run first; without it
 * the call logs an error and does nothing. release tears the channel down and clears it, so init
 * must run again before further use.
 */
package com.taltator.airisdk.plugins.google.email;

import android.app.Activity;
import android.content.Intent;

import com.taltator.airisdk.core.config.SdkConfig;
import com.taltator.airisdk.core.fragment.FragmentOperateCallBack;
import com.taltator.airisdk.core.net.CallBack;
import com.taltator.airisdk.core.plugins.analytics.AnalyticsServiceInterface;
import com.taltator.airisdk.core.plugins.third.BaseThirdChannel;
import com.taltator.airisdk.core.plugins.third.IThirdComponent;
import com.taltator.airisdk.core.plugins.third.channel.ThirdChannelEn;
import com.taltator.airisdk.core.plugins.third.channel.ThirdChannelJp;
import com.taltator.airisdk.core.plugins.third.channel.ThirdChannelKr;
import com.taltator.airisdk.core.utils.LogUtil;
import com.taltator.airisdk.plugins.google.email.login.GoogleAuthHelp;

import java.util.HashMap;

public class GoogleEmailComponent implements IThirdComponent {

    /**
     * volatile is needed for the double-checked locking below, so another thread never sees a
     * half-built instance through this field.
     */
    private volatile static GoogleEmailComponent googleEmailComponent;

    private BaseThirdChannel baseThirdChannel;

    private GoogleEmailComponent() {
    }

    public static GoogleEmailComponent getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both passed it from creating two instances.
        if (googleEmailComponent == null) {
            synchronized (GoogleEmailComponent.class) {
                if (googleEmailComponent == null) {
                    googleEmailComponent = new GoogleEmailComponent();
                }
            }
        }
        return googleEmailComponent;
    }

    @Override
    public void init(Activity activity, FragmentOperateCallBack fragmentOperateCallBack, CallBack<HashMap<String, Object>> callBack) {
        // Kr is tested before Jp, so Kr wins if both report true; any other region falls through
        // to En.
        if (SdkConfig.isKrChannel()) {
            baseThirdChannel = new ThirdChannelKr(activity, new GoogleAuthHelp(), fragmentOperateCallBack, callBack);
        } else if (SdkConfig.isJpChannel()) {
            baseThirdChannel = new ThirdChannelJp(activity, new GoogleAuthHelp(), fragmentOperateCallBack, callBack);
        } else {
            baseThirdChannel = new ThirdChannelEn(activity, new GoogleAuthHelp(), fragmentOperateCallBack, callBack);
        }
    }

    @Override
    public void login() {
        if (baseThirdChannel == null) {
            LogUtil.e("GoogleEmailComponent 未初始化");
            return;
        }
        baseThirdChannel.thirdPlatformLogin();
    }

    @Override
    public void linkSocial() {
        if (baseThirdChannel == null) {
            LogUtil.e("GoogleEmailComponent 未初始化");
            return;
        }
        baseThirdChannel.linkSocial();
    }

    @Override
    public void unLinkSocial() {
        if (baseThirdChannel == null) {
            LogUtil.e("GoogleEmailComponent 未初始化");
            return;
        }
        baseThirdChannel.unLinkSocial();
    }

    /**
     * The host activity's result must reach here so the channel, and the auth helper inside it,
     * can read the sign-in outcome.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (baseThirdChannel == null) {
            LogUtil.e("GoogleEmailComponent 未初始化");
            return;
        }
        baseThirdChannel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void release() {
        if (baseThirdChannel != null) {
            baseThirdChannel.release();
        }
        // The field is cleared even if it was already null, so every later forwarding call logs
        // and returns until init runs again.
        baseThirdChannel = null;
    }

    @Override
    public AnalyticsServiceInterface getService() {
        // No analytics service is supplied by this component; callers get null.
        return null;
    }
}
