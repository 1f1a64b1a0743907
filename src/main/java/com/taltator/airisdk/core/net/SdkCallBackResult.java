/*
 * Like SdkCallBack, but each outcome also carries a typed object.
 */
package com.taltator.airisdk.core.net;

import java.util.HashMap;

public interface SdkCallBackResult<T> {
    void onSuccess(HashMap<String, Object> data, T obj);
    void onFail(HashMap<String, Object> data, T obj);
}
