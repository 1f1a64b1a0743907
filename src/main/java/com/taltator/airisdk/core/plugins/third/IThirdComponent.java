/*
 * Contract for a third-party platform component. It is set up through init with an activity,
 * fragment host and result callback, and it offers login, link, unlink, an analytics service,
 * activity-result forwarding and release.
 */
package com.taltator.airisdk.core.plugins.third;

import android.app.Activity;
import android.content.Intent;

import com.taltator.airisdk.core.fragment.FragmentOperateCallBack;
import com.taltator.airisdk.core.net.CallBack;
import com.taltator.airisdk.core.plugins.analytics.AnalyticsServiceInterface;

import java.util.HashMap;

/**
 * 第三方平台
 */
public interface IThirdComponent {
    void init(Activity activity, FragmentOperateCallBack fragmentOperate, CallBack<HashMap<String, Object>> callBack);

    void release();

    void login();

    void linkSocial();

    void unLinkSocial();

    AnalyticsServiceInterface getService();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
