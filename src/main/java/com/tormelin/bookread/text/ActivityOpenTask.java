/*
 * Reads the extras out of an intent with TextViewerActivity.getExtrasStatic, then posts an
 * OpenIntentUiCallback to the UI thread of the weakly held activity. A failed read is reported to
 * ErrorReporter and leaves the bundle null, and in that case the UI callback forwards
 * fallbackBundle instead.
 */
package com.tormelin.bookread.text;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.adtracking.ErrorReporter;
import util.ThreadUtils;

import java.lang.ref.WeakReference;

public class ActivityOpenTask implements Runnable {
    public final TextViewerActivity outerActivity;
    public final Intent intent;

    public final WeakReference activityRef;
    public final Bundle fallbackBundle;

    public ActivityOpenTask(TextViewerActivity activity, Intent intent, WeakReference activityRef, Bundle fallbackBundle) {
        this.outerActivity = activity;
        this.intent = intent;

        this.activityRef = activityRef;
        this.fallbackBundle = fallbackBundle;
    }

    public void run() {
        Bundle bundle = null;
        try {
            bundle = TextViewerActivity.getExtrasStatic(intent);
        } catch (Exception e) {
            ErrorReporter.logException(e);
        }

        ThreadUtils.runOnUi((Activity) activityRef.get(), new OpenIntentUiCallback(this, bundle));
    }
}
