// Stand-in for the Facebook Android SDK's AppEventsConstants in this build: the parameter names used.
package com.facebook.appevents;

public final class AppEventsConstants {

    public static final String EVENT_PARAM_CURRENCY = "fb_currency";
    public static final String EVENT_PARAM_CONTENT_TYPE = "fb_content_type";
    public static final String EVENT_PARAM_CONTENT_ID = "fb_content_id";

    private AppEventsConstants() {
    }
}
