package com.tormelin.analytics;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.adtracking.AppLinkManager;

/**
 * Entry point of the analytics SDKs for the app: attached early (preInit), initialised once the
 * session is known (init), then used to send events.
 */
public final class AnalyticsTracker {

    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    private AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    public void preInit(Application app) {
        AppLinkManager.getInstance().attach(app);
    }

    public void init(Application app) {
        AppLinkManager.getInstance().init(app);
    }

    public void logEvent(String eventName, String value) {
        AppLinkManager.getInstance().logEvent(eventName, value);
    }

    public void onEvent(Context context, String eventName, Bundle extras) {
        AppLinkManager.getInstance().onEvent(context, eventName, extras);
    }

    /** Sends a position report built by AnalyticsHelper.buildEvent. */
    public static void report(String event) {
        if (event != null) {
            getInstance().logEvent("position_report", event);
        }
    }

    /** Sends the base report and then each report of the list (null: none). */
    public static void reportList(String baseEvent, java.util.List<String> events) {
        report(baseEvent);
        if (events != null) {
            for (String event : events) {
                report(event);
            }
        }
    }

    /** Sends the report of a click at a position. */
    public static void reportPosition(long position) {
        report(AnalyticsHelper.buildEvent(position));
    }

    /** Sends a report built by AnalyticsHelper. */
    public static void track(String event) {
        report(event);
    }

    /** Same as reportPosition. */
    public static void reportEvent(long eventId) {
        reportPosition(eventId);
    }
}
