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
        if (mApplication == null) {
            // before init: the process's Application, if the platform gives it
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app instanceof Application) {
                    return (Application) app;
                }
            } catch (Exception ignored) {
            }
        }
        return mApplication;
    }
}
