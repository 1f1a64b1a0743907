// Stand-in for Twitter Kit's (twitter-core) Twitter in this build: holds the configuration the app
// initialised the kit with.
package com.twitter.sdk.android.core;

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
        return instance;
    }

    public TwitterAuthConfig getTwitterAuthConfig() {
        return config.twitterAuthConfig;
    }

    /** Test hook: forget the initialisation. */
    public static void reset() {
        instance = null;
    }
}
