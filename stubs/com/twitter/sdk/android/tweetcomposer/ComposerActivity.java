/*
 * Stand-in of the Twitter sign-in SDK (a sign-in service, not rebuilt): only the members the app
 * calls. A sign-in answers as a user who cancels, unless a test gave the next sign-in an account
 * (TwitterAuthClient.signInNextAs).
 */
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.twitter.sdk.android.core.TwitterSession;

/** The tweet composer: here only the intent that would open it, with the text and image. */
public class ComposerActivity {
    public static class Builder {
        private final Intent intent;

        public Builder(Context context) {
            intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        }

        public Builder session(TwitterSession session) {
            return this;
        }

        public Builder image(Uri uri) {
            if (uri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            return this;
        }

        public Builder text(String text) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
            return this;
        }

        public Intent createIntent() {
            return intent;
        }
    }
}
