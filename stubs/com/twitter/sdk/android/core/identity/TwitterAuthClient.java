/*
 * Stand-in of the Twitter sign-in SDK (a sign-in service, not rebuilt): only the members the app
 * calls. A sign-in answers as a user who cancels, unless a test gave the next sign-in an account
 * (TwitterAuthClient.signInNextAs).
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/** Signs in: answers as a user who cancels, or with the account a test gave the next sign-in. */
public class TwitterAuthClient {
    private static volatile TwitterSession next;

    /** A test's own call: the next sign-in succeeds as this account with this token. */
    public static void signInNextAs(long userId, String userName, String token, String secret) {
        next = new TwitterSession(new TwitterAuthToken(token, secret), userId, userName);
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        TwitterSession session = next;
        next = null;
        if (session == null) {
            callback.failure(new TwitterException("Authorization failed, request was canceled."));
            return;
        }
        TwitterCore.getInstance().getSessionManager().setActiveSession(session);
        callback.success(new Result<>(session));
    }

    /** The sign-in above answers at once, so no activity result is waited for. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
