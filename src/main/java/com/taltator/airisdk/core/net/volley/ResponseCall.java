package com.taltator.airisdk.core.net.volley;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ResponseCall {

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
        Message obtain = Message.obtain();
        obtain.obj = result;
        obtain.what = 0;
        mHandler.sendMessage(obtain);
    }

    public void doFail(Exception e) {
        Message obtain = Message.obtain();
        obtain.obj = e;
        obtain.what = 1;
        mHandler.sendMessage(obtain);
    }
}
