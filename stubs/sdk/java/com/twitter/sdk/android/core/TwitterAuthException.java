// Stand-in for Twitter Kit's (twitter-core) TwitterAuthException in this build: a sign-in that did not
// succeed, the user's cancellation included.
package com.twitter.sdk.android.core;

public class TwitterAuthException extends TwitterException {

    private static final long serialVersionUID = 1L;

    public TwitterAuthException(String message) {
        super(message);
    }
}
