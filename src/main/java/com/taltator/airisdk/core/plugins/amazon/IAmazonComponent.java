/*
 * Contract the core casts the reflectively loaded Amazon plugin to: login and social link or
 * unlink return a HashMap through CallBack, plus resume and release hooks.
 */
package com.taltator.airisdk.core.plugins.amazon;

import android.app.Activity;

import com.taltator.airisdk.core.net.CallBack;

import java.util.HashMap;

public interface IAmazonComponent {

    void login(Activity activity, CallBack<HashMap<String, Object>> callBack);
    void linkSocial(Activity activity, CallBack<HashMap<String, Object>> callBack);
    void unLinkSocial(Activity activity, CallBack<HashMap<String, Object>> callBack);
    void onResume();
    void release();
}
