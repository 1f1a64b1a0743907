// Stand-in for Twitter Kit's (twitter-core) TwitterConfig in this build: what Twitter.initialize is given.
package com.twitter.sdk.android.core;

import android.content.Context;

/**
 * Carries only the auth config into Twitter.initialize; the builder ignores context, logger and
 * debug.
 */
public class TwitterConfig {

    final TwitterAuthConfig twitterAuthConfig;

    private TwitterConfig(TwitterAuthConfig twitterAuthConfig) {
        this.twitterAuthConfig = twitterAuthConfig;
    }

    public static class Builder {
        private TwitterAuthConfig twitterAuthConfig;

        public Builder(Context context) {
        }

        public Builder logger(DefaultLogger logger) {
            return this;
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            this.twitterAuthConfig = authConfig;
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig(twitterAuthConfig);
        }
    }
}
