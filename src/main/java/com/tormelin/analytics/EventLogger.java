package com.tormelin.analytics;

import app.adtracking.SensorsTracker;

/** Logs a named step of the user (such as starting a reward video) with its description. */
public final class EventLogger {
    private EventLogger() {
    }

    public static void logEvent(String name, String description) {
        SensorsTracker.trackCustomClick(name, description, null);
    }
}
