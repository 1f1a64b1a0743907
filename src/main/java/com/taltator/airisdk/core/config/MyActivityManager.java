/*
 * Tracks which activity is in front so SDK code can reach it. Resume events store the activity
 * through setCurrentActivity, destroy events drop it, and getCurrentActivity hands it back only
 * while it still exists and is not finishing. One shared instance holds this state as a weak
 * reference, so a tracked activity can still be freed.
 */
package com.taltator.airisdk.core.config;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.taltator.airisdk.core.fragment.BackgroundAct;

import java.lang.ref.WeakReference;

/**
 * Keeps the game's resumed activity (the SDK's own BackgroundAct is not counted).
 * Registered as lifecycle callbacks by GameApplication.setApplication.
 */
public class MyActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final MyActivityManager INSTANCE = new MyActivityManager();

    private WeakReference<Activity> mCurrentActivity;

    private MyActivityManager() {
    }

    public static MyActivityManager getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        Activity activity = mCurrentActivity == null ? null : mCurrentActivity.get();
        // A cleared reference and a finishing activity both give null, so callers must handle
        // having no activity to show things on.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return activity;
    }

    public void setCurrentActivity(Activity activity) {
        // When an SDK screen resumes, the last game activity stays stored rather than being
        // replaced.
        if (activity == null || activity instanceof BackgroundAct) {
            return;
        }
        mCurrentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // This clears the stored activity only when the destroyed one is that activity; destroying
        // any other activity keeps it.
        if (mCurrentActivity != null && mCurrentActivity.get() == activity) {
            mCurrentActivity = null;
        }
    }
}
