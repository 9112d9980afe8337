package com.tormelin.analytics;

/**
 * Reports a user's action on a screen element: the event name, the element's id (e.g. a book id)
 * and the position id of the place.
 */
public final class EventTracker {

    private EventTracker() {
    }

    public static void trackEvent(String eventName, String elementId, String positionId) {
        AnalyticsTracker.report(AnalyticsHelper.buildEvent(Long.parseLong(positionId), "event", eventName,
                "element_id", elementId));
    }
}
