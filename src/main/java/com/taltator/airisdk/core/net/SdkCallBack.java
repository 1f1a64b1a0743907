/*
 * Reports both outcomes as loose key-value maps, one method for each outcome.
 */
package com.taltator.airisdk.core.net;

import java.util.HashMap;

public interface SdkCallBack {
    void onSuccess(HashMap<String, Object> data);
    void onFail(HashMap<String, Object> data);
}
