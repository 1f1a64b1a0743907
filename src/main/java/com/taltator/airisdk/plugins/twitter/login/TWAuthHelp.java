/*
 * Wraps Twitter Kit login for the SDK's third-party auth layer. Construction initializes Twitter
 * from the store config's key and secret, then builds one auth client and one session callback.
 * requestAuthToken starts authorization with that callback, and the host must forward
 * onActivityResult so the client can finish. The callback then turns the session into a
 * ThirdAuthBean and passes it to the caller's CallBack.
 */
package com.taltator.airisdk.plugins.twitter.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.taltator.airisdk.core.config.GameApplication;
import com.taltator.airisdk.core.config.SdkConfig;
import com.taltator.airisdk.core.net.CallBack;
import com.taltator.airisdk.core.net.ResponseMod;
import com.taltator.airisdk.core.plugins.third.BaseThirdAuthHelp;
import com.taltator.airisdk.core.plugins.third.ThirdAuthBean;

public class TWAuthHelp extends BaseThirdAuthHelp {

    private volatile TwitterAuthClient mTwitterAuthClient;
    private volatile Callback<TwitterSession> sessionCallback;

    /**
     * Callback of the latest requestAuthToken call; the shared session callback reports to
     * whatever is stored here when a result arrives.
     */
    private CallBack<ThirdAuthBean> mAuthCallback;

    public TWAuthHelp() {
        // init runs before the client is created, since a TwitterAuthClient needs Twitter to be
        // initialized; it throws if the key or secret is empty, so construction fails too.
        init();
        if (mTwitterAuthClient == null) {
            synchronized (TWAuthHelp.class) {
                if (mTwitterAuthClient == null) {
                    mTwitterAuthClient = new TwitterAuthClient();
                }
            }
        }
        initSessionCallback();
    }

    private void initSessionCallback() {
        if (sessionCallback == null) {
            synchronized (TWAuthHelp.class) {
                if (sessionCallback == null) {
                    sessionCallback = new Callback<TwitterSession>() {

                        @Override
                        public void success(Result<TwitterSession> result) {
                            if (mAuthCallback != null) {
                                long userId = result.data.getId();
                                String userName = result.data.getUserName();
                                String authSecret = result.data.getAuthToken().secret;
                                String authToken = result.data.getAuthToken().token;
                                // The numeric user ID is turned into a string, e.g. 12345 becomes
                                // "12345"; the secret is set separately because the constructor
                                // takes only ID, token and name.
                                ThirdAuthBean authBean = new ThirdAuthBean(userId + "", authToken, userName);
                                authBean.setTwitterAuthSecret(authSecret);
                                mAuthCallback.onSuccess(new ResponseMod<>(0, "Twitter auth success.", authBean));
                            }
                        }

                        @Override
                        public void failure(TwitterException e) {
                            if (mAuthCallback != null) {
                                // Code 100220, with the exception message appended straight after
                                // the period and no space between them.
                                mAuthCallback.onFail(new ResponseMod<>(100220, "Twitter auth failed." + e.getMessage(), null));
                            }
                        }
                    };
                }
            }
        }
    }

    @Override
    protected void init() {
        String key = SdkConfig.getStoreConfig().TWITTER_KEY;
        String secret = SdkConfig.getStoreConfig().TWITTER_SECRET;
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(secret)) {
            throw new RuntimeException("Twitter Auth Failed.ConsumerKey or ConsumerSecret = null");
        }

        TwitterAuthConfig authConfig = new TwitterAuthConfig(key, secret);
        // Logs at INFO level with debug off, using the application context rather than an
        // activity.
        Twitter.initialize(new TwitterConfig.Builder(GameApplication.getApplication())
                .logger(new DefaultLogger(Log.INFO))
                .twitterAuthConfig(authConfig)
                .debug(false)
                .build());
    }

    @Override
    public void requestAuthToken(int authType, Activity activity,
                                 CallBack<ThirdAuthBean> authCallback) {
        // Any authorization already running is cancelled first, so only one flow is active and its
        // callback is replaced.
        if (mTwitterAuthClient != null && mTwitterAuthClient.isAuthorizeInProgress()) {
            mTwitterAuthClient.cancelAuthorize();
        }
        this.mAuthCallback = authCallback;
        mTwitterAuthClient.authorize(activity, sessionCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mTwitterAuthClient != null) {
            mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 获取当前第三方
     */
    @Override
    public int getThirdPlatformType() {
        // Returns the constant 2 as this helper's platform type.
        return 2;
    }

    @Override
    protected void release() {
    }
}
