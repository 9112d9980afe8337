package com.tormelin.analytics;

import app.adtracking.ErrorReporter;

/** Reports a page that failed to load in one of the app's web views. */
public final class AnalyticsErrorReporter {
    private AnalyticsErrorReporter() {
    }

    public static void reportWebError(String failingUrl, int errorCode, String description) {
        ErrorReporter.report("web_error", errorCode + " " + description, failingUrl, null, null);
    }
}
