// Stand-in for Google Play services' GoogleSignInStatusCodes in this build: the sign-in status codes the SDK tells
// apart (the stand-in answers with the user cancelled), and a plain text for any code.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInStatusCodes {

    public static final int SIGN_IN_FAILED = 12500;
    public static final int SIGN_IN_CANCELLED = 12501;
    public static final int SIGN_IN_CURRENTLY_IN_PROGRESS = 12502;

    private GoogleSignInStatusCodes() {
    }

    /**
     * Unlike the library, this gives no text specific to each code.
     */
    public static String getStatusCodeString(int statusCode) {
        return "sign-in status " + statusCode;
    }
}
