package com.tormelin.analytics;

/**
 * Element ids of the home screen's tracking events.
 */
public enum TrackEvents {
    MIDDLE_TAB("home_middle_tab"),
    SIDE_MENU("home_side_menu");

    public final String id;

    TrackEvents(String id) {
        this.id = id;
    }

    /**
     * Where a reward or limit-free ad was asked for.
     */
    public enum Source {
        READER, SHELF, STORE, WELFARE
    }
}
