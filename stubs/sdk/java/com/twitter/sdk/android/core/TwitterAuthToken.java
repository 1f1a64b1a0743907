// Stand-in for Twitter Kit's (twitter-core) TwitterAuthToken in this build: the OAuth 1.0a token and secret a
// sign-in issued.
package com.twitter.sdk.android.core;

public class TwitterAuthToken {

    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
