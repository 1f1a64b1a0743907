// Stand-in for the Adjust SDK's Adjust in this build. onCreate starts the SDK when the config is valid (an app
// token and an environment, as the real SDK requires); every event tracked after that is kept in a static list
// a test reads (getTrackedEvents) instead of being sent, and the config's success listener hears of it on the
// main thread. Events tracked before a valid onCreate, or without an event token, are dropped (the failure
// listener hears of invalid ones), as the real SDK drops them.
package com.adjust.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Adjust {

    private static final String TAG = "Adjust";
    private static final List<AdjustEvent> EVENTS = new ArrayList<>();

    private static AdjustConfig config;
    private static boolean resumed;
    private static String pushToken;

    private Adjust() {
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        if (adjustConfig == null || !adjustConfig.isValid()) {
            Log.e(TAG, "AdjustConfig not initialized correctly; the SDK is not started.");
            return;
        }
        synchronized (Adjust.class) {
            if (config != null) {
                Log.e(TAG, "Adjust already initialized");
                return;
            }
            config = adjustConfig;
        }
    }

    public static synchronized void onResume() {
        resumed = true;
    }

    public static synchronized void onPause() {
        resumed = false;
    }

    public static void setPushToken(String token, Context context) {
        synchronized (Adjust.class) {
            pushToken = token;
        }
    }

    public static void trackEvent(final AdjustEvent event) {
        final AdjustConfig current;
        synchronized (Adjust.class) {
            current = config;
        }
        if (current == null) {
            Log.e(TAG, "Adjust not initialized correctly; event dropped.");
            return;
        }
        if (event == null || !event.isValid()) {
            Log.e(TAG, "Event not initialized correctly; event dropped.");
            if (event != null && current.onEventTrackingFailedListener != null) {
                final AdjustEventFailure failure = new AdjustEventFailure();
                failure.eventToken = event.getEventToken();
                failure.message = "Event not initialized correctly";
                failure.willRetry = false;
                post(new Runnable() {
                    @Override
                    public void run() {
                        current.onEventTrackingFailedListener.onFinishedEventTrackingFailed(failure);
                    }
                });
            }
            return;
        }
        synchronized (EVENTS) {
            EVENTS.add(event);
        }
        if (current.onEventTrackingSucceededListener != null) {
            final AdjustEventSuccess success = new AdjustEventSuccess();
            success.eventToken = event.getEventToken();
            success.message = "Event tracked";
            post(new Runnable() {
                @Override
                public void run() {
                    current.onEventTrackingSucceededListener.onFinishedEventTrackingSucceeded(success);
                }
            });
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Test hook: the events tracked so far, oldest first. */
    public static List<AdjustEvent> getTrackedEvents() {
        synchronized (EVENTS) {
            return Collections.unmodifiableList(new ArrayList<>(EVENTS));
        }
    }

    /** Test hook: the config the SDK was started with, or null when it was not started. */
    public static synchronized AdjustConfig getConfig() {
        return config;
    }

    /** Test hook: the push token given by the app, or null. */
    public static synchronized String getPushToken() {
        return pushToken;
    }

    /** Test hook: whether the app last reported resumed (onResume) rather than paused (onPause). */
    public static synchronized boolean isResumed() {
        return resumed;
    }

    /** Test hook: not started, no events, no push token. */
    public static void reset() {
        synchronized (Adjust.class) {
            config = null;
            resumed = false;
            pushToken = null;
        }
        synchronized (EVENTS) {
            EVENTS.clear();
        }
    }
}
