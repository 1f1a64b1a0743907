// Stand-in for Google Play services' GoogleSignInClient in this build: gives the Intent of the sign-in screen
// (action GoogleSignIn.ACTION_SIGN_IN, carrying what the options asked for and, when a test set one, the
// account the user will choose there) and signs out (nothing is kept signed in). See GoogleSignIn for how a
// sign-in completes.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class GoogleSignInClient {

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(GoogleSignIn.ACTION_SIGN_IN);
        intent.putExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID, options.getServerClientId());
        intent.putExtra(GoogleSignIn.EXTRA_EMAIL_REQUESTED, options.isEmailRequested());
        String[] account = GoogleSignIn.takeNextAccount();
        if (account != null) {
            intent.putExtra(GoogleSignIn.EXTRA_ID, account[0]);
            intent.putExtra(GoogleSignIn.EXTRA_ID_TOKEN, account[1]);
            intent.putExtra(GoogleSignIn.EXTRA_EMAIL, account[2]);
        }
        return intent;
    }

    public Task<Void> signOut() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
