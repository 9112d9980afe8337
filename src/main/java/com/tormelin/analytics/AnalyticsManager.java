/*
 * A single shared instance hands screen events to the tracker's singleton. It swaps a null extras
 * bundle for an empty one and turns an activity's destruction into a screen_destroy event named by
 * the activity's simple class name.
 */
package com.tormelin.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * The screens' entry to analytics events; it forwards to {@link AnalyticsTracker}.
 */
public final class AnalyticsManager {

    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    private AnalyticsManager() {
    }

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public void onEvent(Context context, String eventName, Bundle extras) {
        // A null bundle becomes a new empty one, so the tracker never receives null extras from
        // this path.
        AnalyticsTracker.getInstance().onEvent(context, eventName, extras == null ? new Bundle() : extras);
    }

    public void logEvent(String eventName, String value) {
        AnalyticsTracker.getInstance().logEvent(eventName, value);
    }

    /** Records that the screen went away. */
    public void onDestroy(Activity activity) {
        if (activity != null) {
            logEvent("screen_destroy", activity.getClass().getSimpleName());
        }
    }
}
