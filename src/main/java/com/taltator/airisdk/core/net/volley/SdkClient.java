/*
 * Process-wide facade over IHttpLoader that forwards each get and post overload unchanged to one
 * SdkHttpLoader built with the GameApplication context. getInstance creates the client lazily with
 * double-checked locking on a volatile field. The delegate is built in the private constructor, so
 * the first getInstance call is what reads GameApplication.getApplication().
 */
package com.taltator.airisdk.core.net.volley;

import com.taltator.airisdk.core.config.GameApplication;

import java.util.Map;

public class SdkClient implements IHttpLoader {

    private static volatile SdkClient client;
    /**
     * Static, but assigned only in the private constructor, which runs once through getInstance.
     */
    private static IHttpLoader mHttpLoader;

    private SdkClient() {
        mHttpLoader = new SdkHttpLoader(GameApplication.getApplication());
    }

    public static SdkClient getInstance(){
        if (client == null){
            synchronized (SdkClient.class){
                if (client == null){
                    client= new SdkClient();
                }
            }
        }
        return client;
    }


    @Override
    public void get(String url, Map<String, Object> params, IHttpCallback callback) {
        mHttpLoader.get(url,params,callback);
    }

    @Override
    public void get(String url, Map<String, Object> params, Map<String, Object> headers, IHttpCallback callback) {
        mHttpLoader.get(url,params,headers,callback);
    }

    @Override
    public void post(String url, Map<String, Object> params, IHttpCallback callback) {
        mHttpLoader.post(url,params,callback);
    }

    @Override
    public void post(String url, Map<String, Object> params, Map<String, Object> headers, IHttpCallback callback) {
        mHttpLoader.post(url,params,headers,callback);
    }


}
