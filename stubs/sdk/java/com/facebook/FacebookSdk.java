// Stand-in for the Facebook Android SDK's FacebookSdk in this build: keeps the application id and whether
// the SDK was initialised; nothing is sent anywhere.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {

    private static final String TAG = "FacebookSdk";

    private static volatile String applicationId;
    private static volatile Context applicationContext;
    private static volatile boolean initialized;

    private FacebookSdk() {
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static void sdkInitialize(Context context) {
        if (initialized) {
            return;
        }
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        if (applicationId == null || applicationId.isEmpty()) {
            throw new FacebookException("A valid Facebook app id must be set before initializing the SDK.");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        initialized = true;
    }

    public static void fullyInitialize() {
        if (!initialized) {
            Log.w(TAG, "fullyInitialize called before sdkInitialize");
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    /** Test hook: forget the initialisation, the app id and the signed-in token. */
    public static void reset() {
        applicationId = null;
        applicationContext = null;
        initialized = false;
        AccessToken.setCurrentAccessToken(null);
    }
}
