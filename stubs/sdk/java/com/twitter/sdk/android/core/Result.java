// Stand-in for Twitter Kit's (twitter-core) Result in this build: the value a successful call answers with.
package com.twitter.sdk.android.core;

public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
