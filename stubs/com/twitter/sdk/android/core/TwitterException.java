/*
 * Stand-in of the Twitter sign-in SDK (a sign-in service, not rebuilt): only the members the app
 * calls. A sign-in answers as a user who cancels, unless a test gave the next sign-in an account
 * (TwitterAuthClient.signInNextAs).
 */
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
