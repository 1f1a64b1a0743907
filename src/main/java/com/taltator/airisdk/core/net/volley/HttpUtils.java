/*
 * Runs plain HttpURLConnection GET and POST requests on a shared cached thread pool and hands the
 * results back on the main thread. Each request method first builds a URL-encoded key=value&...
 * string from the parameter map on the caller's thread. It then queues a task that opens the
 * connection, sets timeouts, installs an SSLSocketFactoryCompat for https, and applies the
 * caller's headers. A 200 reply is read as UTF-8 text and passed to a new ResponseCall's
 * doSuccess. Other statuses and I/O errors go to doFail, which delivers them to the
 * HttpCallbackListener through the main looper.
 */
package com.taltator.airisdk.core.net.volley;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.net.Uri;

import com.taltator.airisdk.core.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

public class HttpUtils {
    /**
     * A cached pool creates threads on demand and reuses idle ones, so concurrent requests run in
     * parallel with no fixed thread cap.
     */
    static ExecutorService threadPool = Executors.newCachedThreadPool();

    /**
     * Double-checked lazy singleton. volatile makes the instance written inside the lock visible
     * to threads that read it outside the lock.
     */
    private static volatile HttpUtils instance;

    public static HttpUtils getInstance() {
        if (instance == null) {
            synchronized (HttpUtils.class) {
                if (instance == null) {
                    instance = new HttpUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Convenience overload that sends no extra headers.
     */
    public void httpPost(Context context, final String urlString, Map<String, Object> map, HttpCallbackListener listener) {
        httpPost(context, urlString, map, null, listener);
    }

    /**
     * Convenience overload that passes a null header map to the full GET.
     */
    public void httpGet(Context context, final String urlString, Map<String, Object> map, HttpCallbackListener listener) {
        httpGet(context, urlString, map, null, listener);
    }

    public void httpPost(final Context context, final String urlString, Map<String, Object> map, Map<String, String> headers, final HttpCallbackListener listener) {
        //添加请求参数
        final StringBuffer paramsStr = new StringBuffer();
        // Example: the map {a="1 2", b=3} gives "a=1%202&b=3", with pairs in the map's iteration
        // order. A null or empty map leaves the string empty.
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                paramsStr.append(Uri.encode(entry.getKey())).append("=").append(Uri.encode(String.valueOf(entry.getValue()))).append("&");
            }
            // Drops the '&' added after the last pair. The length check skips this step for an
            // empty map.
            if (paramsStr.length() > 0) {
                paramsStr.deleteCharAt(paramsStr.length() - 1);
            }

        }

        // All network work runs on the pool, so this method returns before the request is sent.
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(urlString);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");
                    // Timeouts are in milliseconds: 3 s to connect and 5 s for each read.
                    connection.setConnectTimeout(3000);
                    connection.setReadTimeout(5000);
                    connection.setDoInput(true);
                    // setDoOutput is required so getOutputStream below can write the request body.
                    connection.setDoOutput(true);
                    //如果用https 请求，则需要设置SSLSocketFactory
                    if ("https".equals(url.getProtocol())) {
                        // If building the SSLSocketFactoryCompat throws either exception, the
                        // error is only logged and the connection keeps its default factory.
                        try {
                            ((HttpsURLConnection) connection).setSSLSocketFactory(new SSLSocketFactoryCompat());
                        } catch (KeyManagementException e) {
                            LogUtil.d("e:" + e.getMessage());
                        } catch (NoSuchAlgorithmException e) {
                            LogUtil.d("e:" + e.getMessage());
                        }
                    }
                    // Headers must be set before the output stream is opened, because request
                    // properties cannot change once the connection is connected. This map is also
                    // the only place a Content-Type could come from.
                    if (headers != null) {
                        Set<String> keys = headers.keySet();
                        for (String key : keys) {
                            String value = headers.get(key);
                            connection.setRequestProperty(key, value);
                        }
                    }
                    // The encoded parameter string is written as the raw request body.
                    PrintWriter out = new PrintWriter(connection.getOutputStream());
                    out.write(paramsStr.toString());
                    out.flush();
                    out.close();
                    //读取响应
                    if (connection.getResponseCode() == 200) {
                        // Only status 200 counts as success. readLine drops line breaks, so a
                        // multi-line reply arrives as one joined string.
                        InputStream is = connection.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                        String line;
                        StringBuilder response = new StringBuilder();
                        while ((line = reader.readLine()) != null) {
                            response.append(line);
                        }
                        reader.close();
                        is.close();
                        // A new ResponseCall posts the text to the listener on the main thread.
                        ResponseCall responseCall = new ResponseCall(context, listener);
                        responseCall.doSuccess(response.toString());
                    } else {
                        ResponseCall responseCall = new ResponseCall(context, listener);
                        // Any status other than 200, including other 2xx codes, becomes a
                        // NetworkErrorException that carries the status code.
                        responseCall.doFail(new NetworkErrorException("response err code:" + connection.getResponseCode()));
                    }
                } catch (MalformedURLException e) {
                    // Malformed URLs and I/O errors are reported only when a listener was given.
                    if (listener != null) {
                        ResponseCall responseCall = new ResponseCall(context, listener);
                        responseCall.doFail(e);
                    }
                } catch (IOException e) {
                    if (listener != null) {
                        ResponseCall responseCall = new ResponseCall(context, listener);
                        responseCall.doFail(e);
                    }
                } finally {
                    // The finally block disconnects on every path once the reply or error has been
                    // handed off.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });


    }

    /**
     * get请求
     */
    public void httpGet(Context context, String urlString, Map<String, Object> map, Map<String, String> header, HttpCallbackListener listener) {
        //添加请求参数
        StringBuffer paramsStr = new StringBuffer();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                paramsStr.append(Uri.encode(entry.getKey())).append("=").append(Uri.encode(String.valueOf(entry.getValue()))).append("&");
            }
            if (paramsStr.length() > 0) {
                paramsStr.deleteCharAt(paramsStr.length() - 1);
            }
        }
        // "?" is always appended, so with a null or empty map a URL "u" becomes "u?".
        urlString = urlString + "?" + paramsStr.toString();
        // Copied into a final local so the anonymous task can capture it.
        final String finalUrlString = urlString;
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(finalUrlString);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    // Same 3 s connect and 5 s read timeouts as POST. No output stream is opened
                    // for GET, so the method stays a plain GET.
                    connection.setConnectTimeout(3000);
                    connection.setReadTimeout(5000);
                    //如果用https 请求，则需要设置SSLSocketFactory
                    if ("https".equals(url.getProtocol())) {
                        try {
                            ((HttpsURLConnection) connection).setSSLSocketFactory(new SSLSocketFactoryCompat());
                        } catch (KeyManagementException e) {
                            LogUtil.d("e:" + e.getMessage());
                        } catch (NoSuchAlgorithmException e) {
                            LogUtil.d("e:" + e.getMessage());
                        }
                    }
                    // Caller headers are applied before getResponseCode, which is the call that
                    // actually connects.
                    if (header != null) {
                        Set<String> keys = header.keySet();
                        for (String key : keys) {
                            String value = header.get(key);
                            connection.setRequestProperty(key, value);
                        }
                    }
                    //读取响应
                    if (connection.getResponseCode() == 200) {
                        InputStream is = connection.getInputStream();

                        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                        String line;
                        StringBuilder response = new StringBuilder();
                        while ((line = reader.readLine()) != null) {
                            response.append(line);
                        }
                        reader.close();
                        is.close();
                        ResponseCall responseCall = new ResponseCall(context, listener);
                        responseCall.doSuccess(response.toString());
                    } else {
                        // Unlike the POST path, a non-200 status here is reported only when a
                        // listener exists.
                        if (listener != null) {
                            ResponseCall responseCall = new ResponseCall(context, listener);
                            responseCall.doFail(new NetworkErrorException("response err code:" + connection.getResponseCode()));
                        }
                    }

                } catch (MalformedURLException e) {
                    if (listener != null) {
                        ResponseCall responseCall = new ResponseCall(context, listener);
                        responseCall.doFail(e);
                    }
                } catch (IOException e) {
                    if (listener != null) {
                        ResponseCall responseCall = new ResponseCall(context, listener);
                        responseCall.doFail(e);
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
