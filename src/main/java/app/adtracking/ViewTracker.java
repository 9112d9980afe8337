package app.adtracking;

import android.view.View;

/** Tracks taps on the views of a module that carries the server's tracking data. */
public final class ViewTracker {
    private ViewTracker() {
    }

    /** A tap on the view, with its module's data. */
    public static void trackViewClick(View view, String sensorsData) {
        SensorsTracker.trackClick(view, null, sensorsData, null);
    }

    /**
     * A tap on the view that does action (like, read...) on an item of the module: with the
     * item's own data when it has some, else the module's.
     */
    public static void trackElementClick(View view, String sensorsData, String action, boolean isAuto, String itemSensorsData) {
        SensorsTracker.trackActionClick(view, action, itemSensorsData != null ? itemSensorsData : sensorsData, null);
    }
}
