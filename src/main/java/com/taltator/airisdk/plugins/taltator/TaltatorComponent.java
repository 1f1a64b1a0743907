/*
 * Holds the single Taltator third-party component and passes login, account linking and unlinking
 * to a region-specific channel object. init must run first. It picks the Korean, Japanese or
 * default English channel from SdkConfig and gives that channel a fresh TaltatorAuthHelper and the
 * caller's fragment and result callbacks. The three action methods only delegate to the channel,
 * and they log and return while it is absent. release runs the channel's own cleanup and then
 * clears it, so later actions are ignored until init runs again.
 */
package com.taltator.airisdk.plugins.taltator;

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
import com.taltator.airisdk.plugins.taltator.login.TaltatorAuthHelper;

import java.util.HashMap;

public class TaltatorComponent implements IThirdComponent {

    /**
     * Volatile, so the double-checked locking in getInstance never lets another thread see a
     * partly built instance.
     */
    private static volatile TaltatorComponent instance;
    /**
     * Null before init and after release. The action methods check it before delegating.
     */
    private BaseThirdChannel baseThirdChannel;

    private TaltatorComponent() {
        // empty constructor for the singleton
    }

    public static TaltatorComponent getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the outer check from each creating an instance.
        if (instance == null) {
            synchronized (TaltatorComponent.class) {
                if (instance == null) {
                    instance = new TaltatorComponent();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Activity activity, FragmentOperateCallBack fragmentOperateCallBack, CallBack<HashMap<String, Object>> resultCallBack) {
        // Korean is tested before Japanese, so the Korean channel wins if both flags are true. Any
        // other configuration falls through to the English channel.
        if (SdkConfig.isKrChannel()) {
            baseThirdChannel = new ThirdChannelKr(activity, new TaltatorAuthHelper(), fragmentOperateCallBack, resultCallBack);
        } else if (SdkConfig.isJpChannel()) {
            baseThirdChannel = new ThirdChannelJp(activity, new TaltatorAuthHelper(), fragmentOperateCallBack, resultCallBack);
        } else {
            baseThirdChannel = new ThirdChannelEn(activity, new TaltatorAuthHelper(), fragmentOperateCallBack, resultCallBack);
        }
    }

    @Override
    public void login() {
        if (baseThirdChannel == null) {
            LogUtil.e("TaltatorComponent 未初始化");
            return;
        }
        baseThirdChannel.thirdPlatformLogin();
    }

    @Override
    public void linkSocial() {
        if (baseThirdChannel == null) {
            LogUtil.e("TaltatorComponent 未初始化");
            return;
        }
        baseThirdChannel.linkSocial();
    }

    @Override
    public void unLinkSocial() {
        if (baseThirdChannel == null) {
            LogUtil.e("TaltatorComponent 未初始化");
            return;
        }
        baseThirdChannel.unLinkSocial();
    }

    @Override
    public void release() {
        if (baseThirdChannel != null) {
            baseThirdChannel.release();
        }
        // Cleared even when it is already null, so calling release twice just leaves it null.
        baseThirdChannel = null;
    }

    @Override
    public AnalyticsServiceInterface getService() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
