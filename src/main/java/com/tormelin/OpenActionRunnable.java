/*
 * Carries an action to the main thread for ApplicationInit. It holds the host activity weakly and,
 * when run, opens the action through ActionRouter, or does nothing if the activity has been
 * collected.
 */
package com.tormelin;

import android.app.Activity;

import com.tormelin.frameutil.ActionRouter;
import com.tormelin.zone.ndaction.NdActionCallback;

import java.lang.ref.WeakReference;

class OpenActionRunnable implements Runnable {
    final WeakReference<Activity> activityRef;
    final String action;
    final NdActionCallback listener;

    OpenActionRunnable(WeakReference<Activity> activityRef, String action, NdActionCallback listener) {
        this.activityRef = activityRef;
        this.action = action;
        this.listener = listener;
    }

    @Override
    public void run() {
        Activity activity = activityRef.get();
        if (null == activity) {
            return;
        }

        ActionRouter.getInstance().open(activity, action, listener);
    }
}
