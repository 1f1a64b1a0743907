/*
 * Receives the raw response text of a request, or the exception that ended it.
 */
package com.taltator.airisdk.core.net.volley;

public interface HttpCallbackListener {

    void onFinish(String result);

    void onError(Exception e);
}
