// Stand-in for Twitter Kit's (twitter-core) TwitterAuthConfig in this build: the app's consumer key and
// secret, and the request code a sign-in is started with.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    public static final int DEFAULT_AUTH_REQUEST_CODE = 140;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }

    public int getRequestCode() {
        return DEFAULT_AUTH_REQUEST_CODE;
    }
}
