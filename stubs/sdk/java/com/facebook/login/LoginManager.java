// Stand-in for the Facebook Android SDK's LoginManager in this build. A sign-in starts an activity for result
// (action ACTION_LOGIN, request code LOGIN_REQUEST_CODE = 64206) the way the real SDK starts its login
// screen; the result the host hands back goes through CallbackManager.onActivityResult to the registered
// FacebookCallback: RESULT_OK with an account -> onSuccess (and that token becomes the current AccessToken),
// RESULT_CANCELED -> onCancel, anything else -> onError.
//
// How a test completes a sign-in: optionally LoginManager.setNextAccount(id, token, name) before the
// sign-in starts (otherwise the user cancels); take the started intent (Robolectric:
// shadowOf(activity).getNextStartedActivityForResult()), build what the login screen returns with
// Intent data = LoginManager.resultFor(started), and hand it back to the activity that started it:
// shadowOf(activity).receiveResult(started, data != null ? RESULT_OK : RESULT_CANCELED, data).
// resultFor returns null when no account was set, i.e. the user backed out.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;

import java.util.Collection;

public class LoginManager {

    public static final int LOGIN_REQUEST_CODE = 0xface;
    public static final String ACTION_LOGIN = "com.facebook.standin.action.LOGIN";

    static final String EXTRA_USER_ID = "com.facebook.standin.USER_ID";
    static final String EXTRA_TOKEN = "com.facebook.standin.TOKEN";

    private static volatile LoginManager instance;
    private static String[] nextAccount;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                return onLoginResult(resultCode, data, callback);
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        String[] account = takeNextAccount();
        if (account != null) {
            // The account the user will choose on the login screen.
            intent.putExtra(EXTRA_USER_ID, account[0]);
            intent.putExtra(EXTRA_TOKEN, account[1]);
        }
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    private boolean onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
            return true;
        }
        String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
        if (resultCode != Activity.RESULT_OK || userId == null) {
            callback.onError(new FacebookException("no account"));
            return true;
        }
        AccessToken accessToken = new AccessToken(data.getStringExtra(EXTRA_TOKEN), userId);
        AccessToken.setCurrentAccessToken(accessToken);
        callback.onSuccess(new LoginResult(accessToken));
        return true;
    }

    /**
     * The result Intent the login screen returns for the sign-in that started {@code started}: the account
     * chosen there, or null when no account was set (the user cancels).
     */
    public static Intent resultFor(Intent started) {
        if (started == null || !ACTION_LOGIN.equals(started.getAction())
                || started.getStringExtra(EXTRA_USER_ID) == null) {
            return null;
        }
        Intent result = new Intent();
        result.putExtra(EXTRA_USER_ID, started.getStringExtra(EXTRA_USER_ID));
        result.putExtra(EXTRA_TOKEN, started.getStringExtra(EXTRA_TOKEN));
        return result;
    }

    /** Test hook: the account (Facebook user id, access token, name) the next sign-in answers with. */
    public static void setNextAccount(String userId, String token, String name) {
        GraphRequest.putUser(userId, token, name);
        synchronized (LoginManager.class) {
            nextAccount = new String[]{userId, token};
        }
    }

    private static synchronized String[] takeNextAccount() {
        String[] account = nextAccount;
        nextAccount = null;
        return account;
    }

    /** Test hook: no account set, no known Graph users, no current token. */
    public static void reset() {
        synchronized (LoginManager.class) {
            nextAccount = null;
        }
        GraphRequest.reset();
        AccessToken.setCurrentAccessToken(null);
    }
}
