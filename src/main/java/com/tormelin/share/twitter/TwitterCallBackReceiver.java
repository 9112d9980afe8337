/*
 * Delivers the tweet composer's result broadcast to the share callback that TwitterSocialApi.share
 * left in TwitterShareHolder. It then clears that holder, so each pending share is reported at
 * most once.
 */
package com.tormelin.share.twitter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tormelin.share.ShareCallback;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class TwitterCallBackReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        // Does nothing if no share is pending or the soft reference has been cleared. An action
        // other than the three known ones still clears the pending callback.
        if (TwitterShareHolder.callbackRef != null
                && TwitterShareHolder.callbackRef.get() != null) {
            ShareCallback shareCallback = TwitterShareHolder.callbackRef.get();
            String action = intent.getAction();
            if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(action)) {
                final long tweetId = intent.getLongExtra("EXTRA_TWEET_ID", 0L);
                shareCallback.onSuccess(903);
            } else if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE".equals(action)) {
                shareCallback.onError(903, new Exception("error"));
                // retry action
                final Intent retryIntent = intent.getParcelableExtra("EXTRA_RETRY_INTENT");
            } else if ("com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL".equals(action)) {
                shareCallback.onCancel(903);
            }
            TwitterShareHolder.callbackRef = null;
        }
    }
}
