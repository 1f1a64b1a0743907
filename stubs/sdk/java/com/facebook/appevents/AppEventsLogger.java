// Stand-in for the Facebook Android SDK's AppEventsLogger in this build: each logged event is kept, with its
// parameters and value, in a static list a test reads (getLoggedEvents) instead of being sent to Facebook.
// logPurchase logs EVENT_NAME_PURCHASED with the amount as value and the currency code as EVENT_PARAM_CURRENCY.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {

    /** One event as the stand-in received it. */
    public static final class LoggedEvent {
        public final String applicationId;
        public final String name;
        public final Double valueToSum;
        public final Bundle parameters;

        LoggedEvent(String applicationId, String name, Double valueToSum, Bundle parameters) {
            this.applicationId = applicationId;
            this.name = name;
            this.valueToSum = valueToSum;
            this.parameters = parameters;
        }

        @Override
        public String toString() {
            return name + (valueToSum == null ? "" : " " + valueToSum) + " " + parameters;
        }
    }

    private static final List<LoggedEvent> EVENTS = new ArrayList<>();

    private final String applicationId;

    private AppEventsLogger(String applicationId) {
        this.applicationId = applicationId;
    }

    public static AppEventsLogger newLogger(Context context) {
        if (!FacebookSdk.isInitialized()) {
            throw new IllegalStateException("The Facebook sdk must be initialized before calling newLogger");
        }
        return new AppEventsLogger(FacebookSdk.getApplicationId());
    }

    public void logEvent(String eventName, Bundle parameters) {
        record(eventName, null, parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        if (purchaseAmount == null || currency == null) {
            throw new IllegalArgumentException("purchaseAmount and currency cannot be null");
        }
        Bundle params = parameters == null ? new Bundle() : new Bundle(parameters);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency.getCurrencyCode());
        record(AppEventsConstants.EVENT_NAME_PURCHASED, purchaseAmount.doubleValue(), params);
    }

    private void record(String eventName, Double valueToSum, Bundle parameters) {
        if (eventName == null || eventName.isEmpty()) {
            return;
        }
        Bundle copy = parameters == null ? new Bundle() : new Bundle(parameters);
        synchronized (EVENTS) {
            EVENTS.add(new LoggedEvent(applicationId, eventName, valueToSum, copy));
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
