// Stand-in for Twitter Kit's (twitter-core) DefaultLogger in this build: the logger the app gives the kit; the
// stand-in kit writes no log lines.
package com.twitter.sdk.android.core;

public class DefaultLogger {

    public DefaultLogger(int logLevel) {
    }
}
