package com.taltator.airisdk.core.utils;

import android.util.Log;

/**
 * SDK logs through android.util.Log. DEBUG and OPEN_LOG follow the server's APP_DEBUG.
 */
public class LogUtil {

    private static final String TAG = "AiriSDK";

    /** debug and info logs */
    public static boolean DEBUG = true;
    /** error logs */
    public static boolean OPEN_LOG = true;

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (OPEN_LOG) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void e(Throwable t) {
        if (OPEN_LOG) {
            Log.e(TAG, String.valueOf(t), t);
        }
    }
}
