/*
 * Shared network setup, created lazily as one instance. It holds a single OkHttpClient with a
 * 10-second connect timeout and 15-second read and write timeouts, and caches one Retrofit per
 * base URL on top of it. Every Retrofit built here converts JSON with Gson and delivers callbacks
 * through an executor that posts to the main looper, so callback code may touch views.
 */
package com.taltator.airisdk.core.net;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit per base URL, with the Gson converter and callbacks on the main thread.
 */
public class NetClientManage {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile NetClientManage instance;

    private final Map<String, Retrofit> mRetrofits = new HashMap<>();
    private final OkHttpClient mOkHttpClient;
    private final Executor mMainExecutor;

    private NetClientManage() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        // Retrofit does this itself on a device, but not where it cannot tell it runs on Android
        mMainExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                new Handler(Looper.getMainLooper()).post(command);
            }
        };
    }

    public static NetClientManage getInstance() {
        if (instance == null) {
            synchronized (NetClientManage.class) {
                if (instance == null) {
                    instance = new NetClientManage();
                }
            }
        }
        return instance;
    }

    /**
     * synchronized guards the HashMap, which is not thread-safe, and stops two threads from
     * building two Retrofits for the same new URL.
     */
    public synchronized Retrofit getRetrofit(String baseUrl) {
        if (baseUrl != null && !baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        Retrofit retrofit = mRetrofits.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(mOkHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mMainExecutor)
                    .build();
            mRetrofits.put(baseUrl, retrofit);
        }
        return retrofit;
    }
}
