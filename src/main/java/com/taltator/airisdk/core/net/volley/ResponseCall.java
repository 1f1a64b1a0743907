/*
 * Delivers a request outcome to an HttpCallbackListener on the app's main thread. The constructor
 * binds a Handler to the context's main looper. doSuccess and doFail post messages tagged 0 and 1,
 * carrying the text or the exception. handleMessage then routes them to onFinish or onError.
 */
package com.taltator.airisdk.core.net.volley;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ResponseCall {

    /**
     * Each instance owns its own Handler, and HttpUtils creates a new ResponseCall for each
     * outcome it reports.
     */
    private Handler mHandler;

    public ResponseCall(Context context, final HttpCallbackListener listener) {
        Looper looper = context.getMainLooper();
        mHandler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    listener.onFinish((String) msg.obj);
                    return;
                }
                if (msg.what == 1) {
                    listener.onError((Exception) msg.obj);
                }
            }
        };
    }

    public void doSuccess(String result) {
        // Message.obtain reuses a pooled message instead of allocating a new one.
        Message message = Message.obtain();
        message.obj = result;
        message.what = 0;
        mHandler.sendMessage(message);
    }

    public void doFail(Exception e) {
        Message message = Message.obtain();
        message.obj = e;
        message.what = 1;
        mHandler.sendMessage(message);
    }
}
