package com.taltator.airisdk.core.net.volley;

/**
 * Receives the raw response text, or an SdkException on failure.
 */
public interface IHttpCallback {

    /**
     * 请求成功
     * @param response
     */
    void onSuccess(String response);

    /**
     * 请求失败
     * @param ex
     */
    void onFailed(SdkException ex);
}
