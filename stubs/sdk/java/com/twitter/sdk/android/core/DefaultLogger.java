// Stand-in for Twitter Kit's (twitter-core) DefaultLogger in this build: writes to android.util.Log the lines
// at or above the level it was made with.
package com.twitter.sdk.android.core;

import android.util.Log;

public class DefaultLogger implements Logger {

    private final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public void log(int priority, String tag, String message) {
        if (priority >= logLevel) {
            Log.println(priority, tag, message == null ? "" : message);
        }
    }
}
