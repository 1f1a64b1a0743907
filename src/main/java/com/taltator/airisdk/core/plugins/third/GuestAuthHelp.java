/*
 * Authorization helper for guest play: reports platform type 0 and leaves every other hook empty,
 * so requestAuthToken never calls its callback.
 */
package com.taltator.airisdk.core.plugins.third;

import android.app.Activity;
import android.content.Intent;

import com.taltator.airisdk.core.net.CallBack;

public class GuestAuthHelp extends BaseThirdAuthHelp {

    @Override
    public int getThirdPlatformType() {
        // guest platform type
        return 0;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void requestAuthToken(int authType, Activity activity, CallBack<ThirdAuthBean> callBack) {

    }

    @Override
    protected void release() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
