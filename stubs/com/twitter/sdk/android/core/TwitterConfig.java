/*
 * Stand-in of the Twitter sign-in SDK (a sign-in service, not rebuilt): only the members the app
 * calls. A sign-in answers as a user who cancels, unless a test gave the next sign-in an account
 * (TwitterAuthClient.signInNextAs).
 */
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {
    final TwitterAuthConfig authConfig;

    TwitterConfig(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }

    public static class Builder {
        private TwitterAuthConfig authConfig;

        public Builder(Context context) {
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            this.authConfig = authConfig;
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig(authConfig);
        }
    }
}
