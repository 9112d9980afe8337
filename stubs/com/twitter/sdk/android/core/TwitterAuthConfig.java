/*
 * Stand-in of the Twitter sign-in SDK (a sign-in service, not rebuilt): only the members the app
 * calls. A sign-in answers as a user who cancels, unless a test gave the next sign-in an account
 * (TwitterAuthClient.signInNextAs).
 */
package com.twitter.sdk.android.core;

/** The app's consumer key and secret. */
public class TwitterAuthConfig {
    public final String consumerKey;
    public final String consumerSecret;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
