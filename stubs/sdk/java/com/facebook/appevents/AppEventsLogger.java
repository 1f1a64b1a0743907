// Stand-in for the Facebook Android SDK's AppEventsLogger in this build: each logged event is kept, with its
// parameters, in a static list a test reads (getLoggedEvents) instead of being sent to Facebook. logPurchase
// keeps an event named PURCHASE with the parameters it was given.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {

    /** The name this stand-in keeps a logPurchase under. */
    private static final String PURCHASE = "purchase";

    /** One event as the stand-in received it. */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle parameters;

        LoggedEvent(String name, Bundle parameters) {
            this.name = name;
            this.parameters = parameters;
        }
    }

    private static final List<LoggedEvent> EVENTS = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        record(eventName, parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        record(PURCHASE, parameters);
    }

    private void record(String eventName, Bundle parameters) {
        synchronized (EVENTS) {
            EVENTS.add(new LoggedEvent(eventName, new Bundle(parameters)));
        }
    }

    /** Test hook: the events logged so far, oldest first. */
    public static List<LoggedEvent> getLoggedEvents() {
        synchronized (EVENTS) {
            return Collections.unmodifiableList(new ArrayList<>(EVENTS));
        }
    }

    /** Test hook: forget the logged events. */
    public static void reset() {
        synchronized (EVENTS) {
            EVENTS.clear();
        }
    }
}
