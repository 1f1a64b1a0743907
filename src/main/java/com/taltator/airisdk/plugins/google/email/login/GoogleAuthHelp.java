/*
 * Wraps Google Sign-In to obtain an ID token, email and account id for a third-party login. The
 * constructor builds the sign-in options and client from the store config's client ID.
 * requestAuthToken stores the callback and launches the Google sign-in activity under a fixed
 * request code. The host must pass the result to onActivityResult, which reads the returned task
 * and reports success or a mapped error code through that stored callback.
 */
package com.taltator.airisdk.plugins.google.email.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.taltator.airisdk.core.config.ErrorCode;
import com.taltator.airisdk.core.config.GameApplication;
import com.taltator.airisdk.core.config.SdkConfig;
import com.taltator.airisdk.core.net.CallBack;
import com.taltator.airisdk.core.net.ResponseMod;
import com.taltator.airisdk.core.plugins.third.BaseThirdAuthHelp;
import com.taltator.airisdk.core.plugins.third.ThirdAuthBean;
import com.taltator.airisdk.core.utils.LogUtil;

public class GoogleAuthHelp extends BaseThirdAuthHelp {

    /**
     * Request code that tags the sign-in activity; onActivityResult ignores results carrying any
     * other code.
     */
    private final int RC_SIGN_IN = 60011;

    private GoogleSignInClient mGoogleSignInClient;
    private GoogleSignInOptions mGoogleSignInOptions;

    private Task<GoogleSignInAccount> task;
    private CallBack<ThirdAuthBean> mAuthCallback;

    public GoogleAuthHelp() {
        init();
    }

    @Override
    public void init() {
        String googleClientId = SdkConfig.getStoreConfig().GoogleClientID;
        // A null or empty client ID leaves the client null, so every later requestAuthToken fails
        // at once with ERROR_GOOGLE_SIGN_IN_FAILED.
        if (TextUtils.isEmpty(googleClientId)) {
            LogUtil.e("GoogleClientId is null or null string");
            return;
        }
        // requestIdToken with the client ID makes the returned account carry an ID token, and
        // requestEmail makes getEmail return the address.
        mGoogleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(googleClientId)
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(GameApplication.getApplication(), mGoogleSignInOptions);
    }

    @Override
    public void requestAuthToken(int authType, Activity activity, CallBack<ThirdAuthBean> callback) {
        // The callback is stored before the null check so signInResult can report later; the
        // failure path here reports through the parameter directly.
        this.mAuthCallback = callback;
        if (mGoogleSignInClient == null) {
            LogUtil.e("mGoogleSignInClient is null");
            callback.onFail(new ResponseMod<>(ErrorCode.ERROR_GOOGLE_SIGN_IN_FAILED, "Google Auth failed.", null));
            return;
        }
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The outcome arrives asynchronously in the activity's onActivityResult, which must
        // forward it here.
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void signInResult(Task<GoogleSignInAccount> task) {
        try {
            // getResult with ApiException.class throws that exception carrying Google's status
            // code instead of returning when sign-in failed.
            GoogleSignInAccount googleSignInAccount = task.getResult(ApiException.class);
            if (googleSignInAccount == null) {
                mAuthCallback.onFail(new ResponseMod<>(ErrorCode.ERROR_GOOGLE_SIGN_IN_FAILED, "Google Auth failed.", null));
            } else {
                String idToken = googleSignInAccount.getIdToken();
                String email = googleSignInAccount.getEmail();
                String openId = googleSignInAccount.getId();
                // The client is signed out after the account fields are read and before success is
                // reported; the sign-out task is not awaited.
                mGoogleSignInClient.signOut();
                mAuthCallback.onSuccess(new ResponseMod<>(0, "Success", new ThirdAuthBean(openId, idToken,email)));
            }
        } catch (ApiException e) {

            // Cancelled maps to ERROR_LOGIN_CANCEL, in progress and failed get their own Google
            // codes, and any other status becomes ERROR_GOOGLE_FAILE with the numeric code and its
            // name in the message.
            if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                mAuthCallback.onFail(new ResponseMod<>(ErrorCode.ERROR_LOGIN_CANCEL, "The sign in was cancelled by the user.", null));
            } else if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CURRENTLY_IN_PROGRESS) {
                mAuthCallback.onFail(new ResponseMod<>(ErrorCode.ERROR_GOOGLE_SIGN_IN_CURRENTLY_IN_PROGRESS, "A sign in process is currently in progress and the current one cannot continue.", null));
            } else if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_FAILED) {
                mAuthCallback.onFail(new ResponseMod<>(ErrorCode.ERROR_GOOGLE_SIGN_IN_FAILED, "The sign in attempt didn\'t succeed with the current account.", null));
            } else {
                mAuthCallback.onFail(new ResponseMod<>(ErrorCode.ERROR_GOOGLE_FAILE, "Google Auth failed,Google code:" + e.getStatusCode()
                + ",Google failed message:"+GoogleSignInStatusCodes.getStatusCodeString(e.getStatusCode()), null));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            task = GoogleSignIn.getSignedInAccountFromIntent(data);
            signInResult(task);
        }
    }

    @Override
    public void release() {
        if (mGoogleSignInClient != null) {
            // Sign-out finishes asynchronously and its listener only logs; the fields are cleared
            // at once regardless of its outcome.
            mGoogleSignInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    LogUtil.e("Google email sign out .");
                }
            });
        }

        // With the client null, a later requestAuthToken fails immediately unless init runs again
        // to rebuild it.
        mGoogleSignInClient = null;
        mAuthCallback = null;
        task = null;
    }

    @Override
    public int getThirdPlatformType() {
        return 5;
    }
}
