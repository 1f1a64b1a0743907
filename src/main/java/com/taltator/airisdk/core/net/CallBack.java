/*
 * Callback pair that receives a ResponseMod on success or on failure.
 */
package com.taltator.airisdk.core.net;

public interface CallBack<T> {

    void onSuccess(ResponseMod<T> result);
    void onFail(ResponseMod<T> mod);
}
