package com.taltator.airisdk.core.config;

import android.app.Application;

/**
 * Holds the game's Application, set by TaltaTorSDK.init.
 */
public class GameApplication {

    private static Application mApplication;

    public static void setApplication(Application application) {
        if (application == null) {
            return;
        }
        if (mApplication != application) {
            // keep MyActivityManager informed of the game's resumed activity
            application.registerActivityLifecycleCallbacks(MyActivityManager.getInstance());
        }
        mApplication = application;
    }

    public static Application getApplication() {
        return mApplication;
    }
}
