// Stand-in for Twitter Kit's (twitter-core) Twitter in this build: holds the configuration the app
// initialised the kit with.
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {

    private static volatile Twitter instance;

    private final TwitterConfig config;

    private Twitter(TwitterConfig config) {
        this.config = config;
    }

    public static void initialize(TwitterConfig config) {
        instance = new Twitter(config);
    }

    public static Twitter getInstance() {
        Twitter twitter = instance;
        if (twitter == null) {
            throw new IllegalStateException("Must initialize Twitter before using getInstance()");
        }
        return twitter;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public TwitterAuthConfig getTwitterAuthConfig() {
        return config.twitterAuthConfig;
    }

    public Context getContext() {
        return config.context;
    }

    public Logger getLogger() {
        return config.logger;
    }

    public boolean isDebug() {
        return config.debug;
    }

    /** Test hook: forget the initialisation. */
    public static void reset() {
        instance = null;
    }
}
