/*
 * Singleton that routes the SDK's third-party calls for Facebook to a region-specific channel and
 * exposes a Facebook analytics service. The analytics service is built once in the private
 * constructor, while the channel exists only between init and release. login, linkSocial,
 * unLinkSocial and onActivityResult all depend on init having run first; before that they log an
 * error and return.
 */
package com.taltator.airisdk.plugins.facebook;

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
import com.taltator.airisdk.plugins.facebook.analytics.FacebookAnalyticsService;
import com.taltator.airisdk.plugins.facebook.login.FBAuthHelp;

import java.util.HashMap;

public class FacebookComponent implements IThirdComponent {
    private BaseThirdChannel baseThirdChannel;
    private FacebookAnalyticsService facebookAnalyticsService;

    private FacebookComponent() {
        facebookAnalyticsService = new FacebookAnalyticsService();
    }

    /**
     * volatile ensures a thread reading the field outside the lock never sees a reference to an
     * instance whose constructor has not finished.
     */
    private volatile static FacebookComponent facebookComponent = null;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building an instance.
     */
    public static FacebookComponent getInstance() {
        if (facebookComponent == null) {
            synchronized (FacebookComponent.class) {
                if (facebookComponent == null) {
                    facebookComponent = new FacebookComponent();
                }
            }
        }
        return facebookComponent;
    }

    @Override
    public void init(Activity activity, FragmentOperateCallBack fragmentOperate,CallBack<HashMap<String, Object>> callBack) {
        // Kr is tested first, then Jp, and any other configuration falls back to the En channel;
        // each gets its own new FBAuthHelp, and calling init again replaces the stored channel
        // reference.
        if (SdkConfig.isKrChannel()) {
            baseThirdChannel = new ThirdChannelKr(activity,new FBAuthHelp(),fragmentOperate,callBack);
        } else if (SdkConfig.isJpChannel()) {
            baseThirdChannel = new ThirdChannelJp(activity,new FBAuthHelp(),fragmentOperate,callBack);
        } else {
            baseThirdChannel = new ThirdChannelEn(activity,new FBAuthHelp(),fragmentOperate,callBack);
        }
    }

    @Override
    public void login() {
        // This null guard, repeated in the three methods below, is the only protection against
        // being called before init.
        if (baseThirdChannel == null) {
            LogUtil.e("FacebookComponent 未初始化");
            return;
        }
        baseThirdChannel.thirdPlatformLogin();
    }

    @Override
    public void linkSocial() {
        if (baseThirdChannel == null) {
            LogUtil.e("FacebookComponent 未初始化");
            return;
        }
        baseThirdChannel.linkSocial();
    }

    @Override
    public void unLinkSocial() {
        if (baseThirdChannel == null) {
            LogUtil.e("FacebookComponent 未初始化");
            return;
        }
        baseThirdChannel.unLinkSocial();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (baseThirdChannel == null) {
            LogUtil.e("FacebookComponent 未初始化");
            return;
        }
        // The activity result is passed on to the channel, which holds the FBAuthHelp built in
        // init.
        baseThirdChannel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void release() {
        // getService returns null from here on; a later init rebuilds the channel but not the
        // analytics service, since only the constructor creates it.
        facebookAnalyticsService = null;
        baseThirdChannel.release();
        baseThirdChannel = null;
    }

    @Override
    public AnalyticsServiceInterface getService() {
        return facebookAnalyticsService;
    }
}
