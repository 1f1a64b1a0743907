// Stand-in for the Adjust SDK's Adjust in this build. Every event tracked is kept in a static list a test reads
// (getTrackedEvents) instead of being sent, and the success listener of the config onCreate was given hears of
// it on the main thread.
package com.adjust.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Adjust {

    private static final List<AdjustEvent> EVENTS = new ArrayList<>();

    private static AdjustConfig config;

    private Adjust() {
    }

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void setPushToken(String token, Context context) {
    }

    public static void trackEvent(final AdjustEvent event) {
        final AdjustConfig current;
        synchronized (Adjust.class) {
            current = config;
        }
        synchronized (EVENTS) {
            EVENTS.add(event);
        }
        if (current != null && current.onEventTrackingSucceededListener != null) {
            final AdjustEventSuccess success = new AdjustEventSuccess();
            success.eventToken = event.getEventToken();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    current.onEventTrackingSucceededListener.onFinishedEventTrackingSucceeded(success);
                }
            });
        }
    }

    /** Test hook: the events tracked so far, oldest first. */
    public static List<AdjustEvent> getTrackedEvents() {
        synchronized (EVENTS) {
            return Collections.unmodifiableList(new ArrayList<>(EVENTS));
        }
    }

    /** Test hook: no config, no events. */
    public static void reset() {
        synchronized (Adjust.class) {
            config = null;
        }
        synchronized (EVENTS) {
            EVENTS.clear();
        }
    }
}
