// Stand-in for Google Play services' GoogleSignIn in this build. The app starts the Intent of
// GoogleSignInClient.getSignInIntent() for result, as with the real sign-in screen, and hands the result data
// to getSignedInAccountFromIntent: data carrying an account -> a successful Task<GoogleSignInAccount>; no data
// (the user backed out with RESULT_CANCELED) -> a failed Task with ApiException(SIGN_IN_CANCELLED).
//
// How a test completes a sign-in: optionally GoogleSignIn.setNextAccount(id, idToken, email[, displayName])
// before the sign-in starts (otherwise the user cancels); take the started intent (Robolectric:
// shadowOf(activity).getNextStartedActivityForResult()), build what the sign-in screen returns with
// Intent data = GoogleSignIn.resultFor(started), and hand it back to the activity that started it:
// shadowOf(activity).receiveResult(started, data != null ? RESULT_OK : RESULT_CANCELED, data).
// resultFor returns null when no account was set, i.e. the user backed out.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class GoogleSignIn {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.standin.action.SIGN_IN";

    static final String EXTRA_CALLING_PACKAGE = "com.google.android.gms.standin.CALLING_PACKAGE";
    static final String EXTRA_SERVER_CLIENT_ID = "com.google.android.gms.standin.SERVER_CLIENT_ID";
    static final String EXTRA_EMAIL_REQUESTED = "com.google.android.gms.standin.EMAIL_REQUESTED";
    static final String EXTRA_ID = "com.google.android.gms.standin.ID";
    static final String EXTRA_ID_TOKEN = "com.google.android.gms.standin.ID_TOKEN";
    static final String EXTRA_EMAIL = "com.google.android.gms.standin.EMAIL";
    static final String EXTRA_DISPLAY_NAME = "com.google.android.gms.standin.DISPLAY_NAME";
    static final String EXTRA_STATUS_CODE = "com.google.android.gms.standin.STATUS_CODE";

    private static String[] nextAccount;
    private static GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        if (options == null) {
            throw new IllegalArgumentException("options must not be null");
        }
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        if (data == null) {
            source.setException(new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED,
                    GoogleSignInStatusCodes.getStatusCodeString(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        } else if (data.getStringExtra(EXTRA_ID) != null) {
            GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                    data.getStringExtra(EXTRA_ID_TOKEN), data.getStringExtra(EXTRA_EMAIL),
                    data.getStringExtra(EXTRA_DISPLAY_NAME));
            synchronized (GoogleSignIn.class) {
                lastSignedInAccount = account;
            }
            source.setResult(account);
        } else {
            int status = data.getIntExtra(EXTRA_STATUS_CODE, GoogleSignInStatusCodes.SIGN_IN_FAILED);
            source.setException(new ApiException(status, GoogleSignInStatusCodes.getStatusCodeString(status)));
        }
        return source.getTask();
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    /**
     * The result Intent the sign-in screen returns for the sign-in that started {@code started}: the account
     * chosen there (ID token only if the options asked for one, e-mail only if requested), or null when no
     * account was set (the user cancels).
     */
    public static Intent resultFor(Intent started) {
        if (started == null || !ACTION_SIGN_IN.equals(started.getAction()) || started.getStringExtra(EXTRA_ID) == null) {
            return null;
        }
        Intent result = new Intent();
        result.putExtra(EXTRA_ID, started.getStringExtra(EXTRA_ID));
        if (started.getStringExtra(EXTRA_SERVER_CLIENT_ID) != null) {
            result.putExtra(EXTRA_ID_TOKEN, started.getStringExtra(EXTRA_ID_TOKEN));
        }
        if (started.getBooleanExtra(EXTRA_EMAIL_REQUESTED, false)) {
            result.putExtra(EXTRA_EMAIL, started.getStringExtra(EXTRA_EMAIL));
        }
        result.putExtra(EXTRA_DISPLAY_NAME, started.getStringExtra(EXTRA_DISPLAY_NAME));
        return result;
    }

    /** Test hook: the account (Google id, ID token, e-mail) the next sign-in answers with. */
    public static void setNextAccount(String id, String idToken, String email) {
        setNextAccount(id, idToken, email, null);
    }

    /** Test hook: as above, with a display name. */
    public static synchronized void setNextAccount(String id, String idToken, String email, String displayName) {
        nextAccount = new String[]{id, idToken, email, displayName};
    }

    static synchronized String[] takeNextAccount() {
        String[] account = nextAccount;
        nextAccount = null;
        return account;
    }

    static synchronized void clearLastSignedInAccount() {
        lastSignedInAccount = null;
    }

    /** Test hook: no account set for the next sign-in, nobody signed in. */
    public static synchronized void reset() {
        nextAccount = null;
        lastSignedInAccount = null;
    }
}
