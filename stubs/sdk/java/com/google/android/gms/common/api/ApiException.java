// Stand-in for Google Play services' ApiException (com.google.android.gms.common.api) in this build: a failed
// call with its status code (for sign-in, a GoogleSignInStatusCodes value).
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int statusCode;

    public ApiException(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
