// Stand-in for Twitter Kit's (twitter-core) TwitterAuthClient in this build. authorize starts an activity for
// result (action ACTION_AUTHORIZE, request code TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE = 140), as the
// real kit starts its OAuth screen; the result the host hands back to onActivityResult reaches the callback:
// RESULT_OK with an account -> success(Result<TwitterSession>), otherwise failure(TwitterAuthException), the
// user's cancellation included.
//
// How a test completes a sign-in: optionally TwitterAuthClient.setNextAccount(userId, userName, token, secret)
// before the sign-in starts (otherwise the user cancels); take the started intent (Robolectric:
// shadowOf(activity).getNextStartedActivityForResult()), build what the OAuth screen returns with
// Intent data = TwitterAuthClient.resultFor(started), and hand it back to the activity that started it:
// shadowOf(activity).receiveResult(started, data != null ? RESULT_OK : RESULT_CANCELED, data).
// resultFor returns null when no account was set, i.e. the user backed out.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthException;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    public static final String ACTION_AUTHORIZE = "com.twitter.sdk.android.standin.action.AUTHORIZE";

    static final String EXTRA_USER_ID = "com.twitter.standin.USER_ID";
    static final String EXTRA_USER_NAME = "com.twitter.standin.USER_NAME";
    static final String EXTRA_TOKEN = "com.twitter.standin.TOKEN";
    static final String EXTRA_SECRET = "com.twitter.standin.SECRET";

    private static Object[] nextAccount;

    private final TwitterAuthConfig authConfig;
    private Callback<TwitterSession> pendingCallback;

    public TwitterAuthClient() {
        this.authConfig = Twitter.getInstance().getTwitterAuthConfig();
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        synchronized (this) {
            pendingCallback = callback;
        }
        Intent intent = new Intent(ACTION_AUTHORIZE);
        Object[] account = takeNextAccount();
        if (account != null) {
            // The account the user will authorise on the OAuth screen.
            intent.putExtra(EXTRA_USER_ID, (Long) account[0]);
            intent.putExtra(EXTRA_USER_NAME, (String) account[1]);
            intent.putExtra(EXTRA_TOKEN, (String) account[2]);
            intent.putExtra(EXTRA_SECRET, (String) account[3]);
        }
        activity.startActivityForResult(intent, authConfig.getRequestCode());
    }

    public synchronized boolean isAuthorizeInProgress() {
        return pendingCallback != null;
    }

    /** Ends the sign-in in progress; its callback is not called. */
    public synchronized void cancelAuthorize() {
        pendingCallback = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != authConfig.getRequestCode()) {
            return;
        }
        Callback<TwitterSession> callback;
        synchronized (this) {
            callback = pendingCallback;
            pendingCallback = null;
        }
        if (callback == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_USER_ID)) {
            TwitterAuthToken token = new TwitterAuthToken(data.getStringExtra(EXTRA_TOKEN),
                    data.getStringExtra(EXTRA_SECRET));
            TwitterSession session = new TwitterSession(token, data.getLongExtra(EXTRA_USER_ID, 0L),
                    data.getStringExtra(EXTRA_USER_NAME));
            callback.success(new Result<>(session));
        } else {
            callback.failure(new TwitterAuthException("no account"));
        }
    }

    /**
     * The result Intent the OAuth screen returns for the sign-in that started {@code started}: the account
     * authorised there, or null when no account was set (the user cancels).
     */
    public static Intent resultFor(Intent started) {
        if (started == null || !ACTION_AUTHORIZE.equals(started.getAction()) || !started.hasExtra(EXTRA_USER_ID)) {
            return null;
        }
        Intent result = new Intent();
        result.putExtra(EXTRA_USER_ID, started.getLongExtra(EXTRA_USER_ID, 0L));
        result.putExtra(EXTRA_USER_NAME, started.getStringExtra(EXTRA_USER_NAME));
        result.putExtra(EXTRA_TOKEN, started.getStringExtra(EXTRA_TOKEN));
        result.putExtra(EXTRA_SECRET, started.getStringExtra(EXTRA_SECRET));
        return result;
    }

    /** Test hook: the account (user id, screen name, OAuth token and secret) the next sign-in answers with. */
    public static synchronized void setNextAccount(long userId, String userName, String token, String secret) {
        nextAccount = new Object[]{userId, userName, token, secret};
    }

    private static synchronized Object[] takeNextAccount() {
        Object[] account = nextAccount;
        nextAccount = null;
        return account;
    }

    /** Test hook: no account set for the next sign-in. */
    public static synchronized void reset() {
        nextAccount = null;
    }
}
