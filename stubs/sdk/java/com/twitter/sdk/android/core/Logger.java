// Stand-in for Twitter Kit's (twitter-core) Logger in this build: where the kit writes its log lines.
package com.twitter.sdk.android.core;

public interface Logger {

    void log(int priority, String tag, String message);
}
