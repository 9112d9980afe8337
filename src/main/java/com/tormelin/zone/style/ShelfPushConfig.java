package com.tormelin.zone.style;

import prefs.AppPrefs;

/**
 * Reading progress (percent) at which the reader offers to add a book that is not on the shelf.
 */
public final class ShelfPushConfig {

    private static final String KEY_PERCENT = "shelf_push_percent";

    /** Percent used until the server configured another. */
    private static final int DEFAULT_PERCENT = 30;

    private ShelfPushConfig() {
    }

    /** The configured percent; 0 or less turns the offer off. */
    public static int getPercent() {
        return AppPrefs.getDefault().getInt(KEY_PERCENT, DEFAULT_PERCENT);
    }
}
