package com.taltator.airisdk.plugins.taltator.auth;

import retrofit2.Response;

/**
 * What AuthListener hands on: the body and the retrofit Response it came in.
 */
public class Result<T> {

    public final T data;
    public final Response<T> response;

    public Result(T data, Response<T> response) {
        this.data = data;
        this.response = response;
    }
}
