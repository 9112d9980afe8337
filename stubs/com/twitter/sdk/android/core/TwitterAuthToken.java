/*
 * Stand-in of the Twitter sign-in SDK (a sign-in service, not rebuilt): only the members the app
 * calls. A sign-in answers as a user who cancels, unless a test gave the next sign-in an account
 * (TwitterAuthClient.signInNextAs).
 */
package com.twitter.sdk.android.core;

public class TwitterAuthToken {
    public final String token;
    public final String secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
