// Stand-in for Google Play services' GoogleSignIn in this build. The app starts the Intent of
// GoogleSignInClient.getSignInIntent() for result, as with the real sign-in screen, and hands the result data
// to getSignedInAccountFromIntent: data carrying an account -> a successful Task<GoogleSignInAccount>; no data
// (the user backed out with RESULT_CANCELED) -> a failed Task with ApiException(SIGN_IN_CANCELLED).
//
// How a test completes a sign-in: optionally GoogleSignIn.setNextAccount(id, idToken, email) before the
// sign-in starts (otherwise the user cancels); take the started intent (Robolectric:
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

    static final String EXTRA_SERVER_CLIENT_ID = "com.google.android.gms.standin.SERVER_CLIENT_ID";
    static final String EXTRA_EMAIL_REQUESTED = "com.google.android.gms.standin.EMAIL_REQUESTED";
    static final String EXTRA_ID = "com.google.android.gms.standin.ID";
    static final String EXTRA_ID_TOKEN = "com.google.android.gms.standin.ID_TOKEN";
    static final String EXTRA_EMAIL = "com.google.android.gms.standin.EMAIL";

    private static String[] nextAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        if (data == null || data.getStringExtra(EXTRA_ID) == null) {
            source.setException(new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
        } else {
            source.setResult(new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                    data.getStringExtra(EXTRA_ID_TOKEN), data.getStringExtra(EXTRA_EMAIL)));
        }
        return source.getTask();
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
        return result;
    }

    /** Test hook: the account (Google id, ID token, e-mail) the next sign-in answers with. */
    public static synchronized void setNextAccount(String id, String idToken, String email) {
        nextAccount = new String[]{id, idToken, email};
    }

    static synchronized String[] takeNextAccount() {
        String[] account = nextAccount;
        nextAccount = null;
        return account;
    }

    /** Test hook: no account set for the next sign-in. */
    public static synchronized void reset() {
        nextAccount = null;
    }
}
