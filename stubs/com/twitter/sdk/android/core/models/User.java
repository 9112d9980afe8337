/*
 * Stand-in of the Twitter sign-in SDK (a sign-in service, not rebuilt): only the members the app
 * calls. A sign-in answers as a user who cancels, unless a test gave the next sign-in an account
 * (TwitterAuthClient.signInNextAs).
 */
package com.twitter.sdk.android.core.models;

/** The signed-in user's profile; y is its profile image URL (the name the app reads). */
public class User {
    public final long id;
    public final String screenName;
    public final String y;

    public User(long id, String screenName, String profileImageUrl) {
        this.id = id;
        this.screenName = screenName;
        this.y = profileImageUrl;
    }
}
