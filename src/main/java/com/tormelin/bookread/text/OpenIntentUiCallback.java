/*
 * Finishes ActivityOpenTask on the UI thread. Unless ActivityUtil reports the activity destroyed,
 * it forwards the original intent with the extracted extras, or with the task's fallbackBundle
 * when extraction returned null or failed.
 */
package com.tormelin.bookread.text;

import android.os.Bundle;

import util.ActivityUtil;

public class OpenIntentUiCallback implements Runnable {
    public final ActivityOpenTask openTask;
    public final Bundle extractedBundle;


    public OpenIntentUiCallback(ActivityOpenTask openTask, Bundle extractedBundle) {
        this.openTask = openTask;
        this.extractedBundle = extractedBundle;
    }


    public void run() {
        TextViewerActivity activity = (TextViewerActivity) this.openTask.activityRef.get();
        if (ActivityUtil.isDestroyed(activity)) {
            return;
        }
        TextViewerActivity.forwardIntent(activity, openTask.intent, extractedBundle != null ? extractedBundle : openTask.fallbackBundle);
    }
}
