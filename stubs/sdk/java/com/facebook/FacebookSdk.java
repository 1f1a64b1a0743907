// Stand-in for the Facebook Android SDK's FacebookSdk in this build: keeps whether the SDK was initialised;
// nothing is sent anywhere.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile boolean initialized;

    private FacebookSdk() {
    }

    public static void setApplicationId(String id) {
    }

    public static void sdkInitialize(Context context) {
        initialized = true;
    }

    public static void fullyInitialize() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Test hook: forget the initialisation and the signed-in token. */
    public static void reset() {
        initialized = false;
        AccessToken.setCurrentAccessToken(null);
    }
}
