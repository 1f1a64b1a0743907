/*
 * Contract for GET and POST loaders. Each method takes a URL, a parameter map and a callback, and
 * the overloads also take a header map.
 */
package com.taltator.airisdk.core.net.volley;

import java.util.Map;

public interface IHttpLoader {

    void get(String url, Map<String, Object> params, IHttpCallback callback);
    void get(String url, Map<String, Object> params, Map<String, Object> headers, IHttpCallback callback);

    void post(String url, Map<String, Object> params, IHttpCallback callback);
    void post(String url, Map<String, Object> params, Map<String, Object> headers, IHttpCallback callback);
}
