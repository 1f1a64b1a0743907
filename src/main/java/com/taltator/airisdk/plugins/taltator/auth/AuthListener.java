/*
 * Adapts a Retrofit callback into two outcomes. On success it passes the non-null body, wrapped in
 * a Result together with the raw response. On failure it passes ErrorCode.ERROR_NET_REQUEST and a
 * message. An HTTP error status, a successful status with an empty body, and a transport exception
 * all report failure.
 */
package com.taltator.airisdk.plugins.taltator.auth;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.taltator.airisdk.core.config.ErrorCode;

public abstract class AuthListener<T> implements Callback<T> {
    /**
     * 网络请求出错 或者返回数据结构不正确回调
     */
    public abstract void failure(int code, String message);

    /**
     * 网络请求成功回调
     */
    public abstract void success(Result<T> result);


    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        if (response.isSuccessful()) {
            if (response.body() == null) {
                failure(ErrorCode.ERROR_NET_REQUEST, "Response body = null.");
            } else {
                success(new Result<>(response.body(), response));
            }
        } else {
            failure(ErrorCode.ERROR_NET_REQUEST, "Request failed:" + response.code());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // The empty-string concatenation turns a null exception message into the text "null"
        // rather than passing null.
        failure(ErrorCode.ERROR_NET_REQUEST, "" + t.getMessage());
    }
}
