/*
 * Sends one "first_run" analytics event with the channel id; a flag in the default store makes
 * later calls return at once.
 */
package com.tormelin.home;

import android.app.Activity;
import android.os.Bundle;

import com.tormelin.ApplicationInit;
import com.tormelin.analytics.AnalyticsManager;
import com.tormelin.storage.StorageManager;

/**
 * Reports the first run of the app once per install.
 */
public class FirstRunReporter {

    private static final String KEY_REPORTED = "first_run_reported";

    public void report(Activity activity) {
        if (StorageManager.getDefault().getBoolean(KEY_REPORTED, false)) {
            return;
        }
        // The flag is stored before sending, so the event is not repeated on a later run.
        StorageManager.getDefault().putBoolean(KEY_REPORTED, true);
        Bundle extras = new Bundle();
        extras.putString("channel", ApplicationInit.getChannelId());
        AnalyticsManager.getInstance().onEvent(activity, "first_run", extras);
    }
}
