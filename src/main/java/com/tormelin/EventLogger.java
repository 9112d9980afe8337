package com.tormelin;

import android.content.Context;
import android.os.Bundle;

import com.tormelin.analytics.AnalyticsTracker;

/**
 * Sends a named event with a readable label to the analytics SDKs.
 */
public final class EventLogger {

    /** Key of the label in the event's extras. */
    public static final String KEY_LABEL = "label";

    private EventLogger() {
    }

    /**
     * @param eventId event id, e.g. "GG-KP-000"
     * @param label   readable description sent with it
     */
    public static void log(Context context, String eventId, String label) {
        Bundle extras = new Bundle();
        extras.putString(KEY_LABEL, label);
        AnalyticsTracker.getInstance().onEvent(context, eventId, extras);
    }
}
