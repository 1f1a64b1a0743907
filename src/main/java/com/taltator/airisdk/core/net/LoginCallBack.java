/*
 * Same success and failure pair, but carrying LoginResponseMod results.
 */
package com.taltator.airisdk.core.net;

public interface LoginCallBack<T> {

    void onSuccess(LoginResponseMod<T> result);
    void onFail(LoginResponseMod<T> mod);
}
