/*
 * Adapts the IHttpLoader interface onto the HttpUtils singleton for GET and POST, each with or
 * without headers. Every method first logs the URL and each parameter between separator lines,
 * then forwards the request together with the Context stored at construction. The
 * HttpCallbackListener result is translated for the caller's IHttpCallback: a success hands the
 * raw response string straight through, and any exception becomes an SdkException carrying
 * ERROR_NET_REQUEST and the exception's message. The header overloads first copy the headers into
 * a String-valued map.
 */
package com.taltator.airisdk.core.net.volley;

import android.content.Context;
import android.util.Log;

import com.taltator.airisdk.core.config.ErrorCode;

import java.util.HashMap;
import java.util.Map;

public class SdkHttpLoader implements IHttpLoader {
    private static final String TAG = SdkHttpLoader.class.getName();
    /**
     * Handed unchanged to every HttpUtils call, so the loader holds this Context for as long as
     * the loader itself is kept.
     */
    private Context context;
    public SdkHttpLoader(Context context) {
        this.context = context;
    }

    @Override
    public void get(String url, Map<String, Object> params, IHttpCallback callback) {
        Log.d(TAG, "==============================================================================================");
        Log.d(TAG, "url:" + url + "\n");
        // A null params map only changes what is logged; it is still passed as null to httpGet
        // below.
        if(params != null) {
            for (String key : params.keySet()) {
                Log.d(TAG, "Params: " + key + " = " + params.get(key) + "\n");
            }
        }else{
            Log.d(TAG, "Params = null");
        }
        Log.d(TAG, "==============================================================================================");
        // The caller's callback is reached only from inside this listener, so a null callback
        // fails when the request completes, not when it is sent.
        HttpUtils.getInstance().httpGet(context, url, params, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(Exception e) {
                // Only the message survives the translation; the original exception and its stack
                // trace are not kept, and getMessage may itself be null.
                callback.onFailed(new SdkException(ErrorCode.ERROR_NET_REQUEST, e.getMessage()));
            }
        });
    }

    @Override
    public void get(String url, Map<String, Object> params, Map<String, Object> headers, IHttpCallback callback) {
        Log.d(TAG, "==============================================================================================");
        Log.d(TAG, "url:" + url + "\n");
        if(params != null) {
            for (String key : params.keySet()) {
                Log.d(TAG, "Params: " + key + " = " + params.get(key) + "\n");
            }
        }else{
            Log.d(TAG, "Params = null");
        }
        Log.d(TAG, "==============================================================================================");
        // headers must not be null, because this loop reads it before any request is sent. Each
        // value is converted with String.valueOf, so Integer 3 becomes "3" and a null value
        // becomes the text "null".
        Map<String, String> headersT = new HashMap<>();
        for (String key : headers.keySet()) {
            headersT.put(key, String.valueOf(headers.get(key)));
        }
        HttpUtils.getInstance().httpGet(context, url, params, headersT, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(Exception e) {
                callback.onFailed(new SdkException(ErrorCode.ERROR_NET_REQUEST, e.getMessage()));
            }
        });
    }

    @Override
    public void post(String url, Map<String, Object> params, IHttpCallback callback) {
        Log.d(TAG, "==============================================================================================");
        Log.d(TAG, "url:" + url + "\n");
        if(params != null) {
            for (String key : params.keySet()) {
                Log.d(TAG, "Params: " + key + " = " + params.get(key) + "\n");
            }
        }else{
            Log.d(TAG, "Params = null");
        }
        Log.d(TAG, "==============================================================================================");
        // The same logging and callback translation as the GET path, sent through httpPost
        // instead.
        HttpUtils.getInstance().httpPost(context, url, params, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(Exception e) {
                callback.onFailed(new SdkException(ErrorCode.ERROR_NET_REQUEST, e.getMessage()));
            }
        });
    }

    @Override
    public void post(String url, Map<String, Object> params, Map<String, Object> headers, IHttpCallback callback) {
        Log.d(TAG, "==============================================================================================");
        Log.d(TAG, "url:" + url + "\n");
        if(params != null) {
            for (String key : params.keySet()) {
                Log.d(TAG, "Params: " + key + " = " + params.get(key) + "\n");
            }
        }else {
            Log.d(TAG, "Params = null");
        }
        Log.d(TAG, "==============================================================================================");
        // Same header conversion as the GET overload, with the same non-null requirement on
        // headers.
        Map<String, String> headersT = new HashMap<>();
        for (String key : headers.keySet()) {
            headersT.put(key, String.valueOf(headers.get(key)));
        }
        HttpUtils.getInstance().httpPost(context, url, params, headersT, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(Exception e) {
                callback.onFailed(new SdkException(ErrorCode.ERROR_NET_REQUEST, e.getMessage()));
            }
        });
    }
}
