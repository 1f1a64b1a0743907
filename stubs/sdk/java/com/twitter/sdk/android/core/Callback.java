// Stand-in for Twitter Kit's (twitter-core) Callback in this build: how a sign-in reports its outcome.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
