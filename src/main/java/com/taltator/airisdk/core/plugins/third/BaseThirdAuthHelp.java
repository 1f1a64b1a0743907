/*
 * Abstract contract for third-party sign-in: a platform type, setup with init, callback-based
 * token requests, activity-result forwarding and release.
 */
package com.taltator.airisdk.core.plugins.third;

import android.app.Activity;
import android.content.Intent;

import com.taltator.airisdk.core.net.CallBack;

public abstract class BaseThirdAuthHelp {
    public abstract int getThirdPlatformType();

    protected abstract void init();

    protected abstract void requestAuthToken(int authType, Activity activity, CallBack<ThirdAuthBean> callBack);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent intent);

    protected abstract void release();
}
