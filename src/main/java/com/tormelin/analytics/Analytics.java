package com.tormelin.analytics;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

import app.adtracking.AnalyticsSdk;
import app.adtracking.AppLinkManager;
import logging.ErrorLogger;

/**
 * Hands broadcasts and events to every analytics SDK in the build (through AppLinkManager); one
 * failing SDK does not stop the others.
 */
public final class Analytics {

    private static final Analytics INSTANCE = new Analytics();

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    /** Passes a received broadcast, such as the install referrer, to each SDK. */
    public void onReceive(Context context, Intent intent) {
        for (AnalyticsSdk sdk : AppLinkManager.getInstance().getSdks()) {
            try {
                sdk.onReceive(context, intent);
            } catch (Throwable e) {
                ErrorLogger.log(e);
            }
        }
    }

    /** Sends the event with its parameters (may be null) to each SDK. */
    public void onEvent(Context context, String eventName, Map<String, String> params) {
        for (AnalyticsSdk sdk : AppLinkManager.getInstance().getSdks()) {
            try {
                sdk.logEvent(context, eventName, params);
            } catch (Throwable e) {
                ErrorLogger.log(e);
            }
        }
    }
}
