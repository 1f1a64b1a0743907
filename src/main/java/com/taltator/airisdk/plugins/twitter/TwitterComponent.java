/*
 * Plugs Twitter login into the SDK's third-party component interface. getInstance hands out one
 * shared instance, and init picks a Korean, Japanese or default channel from SdkConfig and gives
 * it a new TWAuthHelp. The login, link, unlink and activity-result calls are then forwarded to
 * that channel. The channel is the only state, so init must run before the other calls and again
 * after release.
 */
package com.taltator.airisdk.plugins.twitter;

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
import com.taltator.airisdk.plugins.twitter.login.TWAuthHelp;

import java.util.HashMap;

public class TwitterComponent implements IThirdComponent {

    private volatile static TwitterComponent component;

    private BaseThirdChannel baseThirdChannel;

    private TwitterComponent() {
    }

    public static TwitterComponent getInstance() {
        if (component == null) {
            component = new TwitterComponent();
        }
        return component;
    }

    @Override
    public void init(Activity activity, FragmentOperateCallBack fragmentCallBack, CallBack<HashMap<String, Object>> callBack) {
        // The Kr check runs first, so it wins if both channel flags are set; anything else falls
        // back to the En channel.
        if (SdkConfig.isKrChannel()) {
            baseThirdChannel = new ThirdChannelKr(activity, new TWAuthHelp(), fragmentCallBack, callBack);
        } else if (SdkConfig.isJpChannel()) {
            baseThirdChannel = new ThirdChannelJp(activity, new TWAuthHelp(), fragmentCallBack, callBack);
        } else {
            baseThirdChannel = new ThirdChannelEn(activity, new TWAuthHelp(), fragmentCallBack, callBack);
        }
    }

    @Override
    public void login() {
        // Before init or after release, the call is logged and dropped with no other effect.
        if (baseThirdChannel == null) {
            LogUtil.e("TwitterComponent 未初始化");
            return;
        }
        baseThirdChannel.thirdPlatformLogin();
    }

    @Override
    public void linkSocial() {
        if (baseThirdChannel == null) {
            LogUtil.e("TwitterComponent 未初始化");
            return;
        }
        baseThirdChannel.linkSocial();
    }

    @Override
    public void unLinkSocial() {
        if (baseThirdChannel == null) {
            LogUtil.e("TwitterComponent 未初始化");
            return;
        }
        baseThirdChannel.unLinkSocial();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (baseThirdChannel == null) {
            LogUtil.e("TwitterComponent 未初始化");
            return;
        }
        baseThirdChannel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void release() {
        if (baseThirdChannel != null) {
            baseThirdChannel.release();
        }
        // Cleared even when already null, so a later login is ignored until init runs again.
        baseThirdChannel = null;
    }

    /**
     * Returns null; this component offers no analytics service.
     */
    @Override
    public AnalyticsServiceInterface getService() {
        return null;
    }
}
