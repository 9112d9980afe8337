package com.tormelin.bookread.text;

import java.lang.ref.WeakReference;

/**
 * Receives the page switches of the reader's page view for its screen.
 */
public class PageSwitchHandler {

    private final WeakReference<ViewerActivity> activityRef;

    public PageSwitchHandler(ViewerActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /** The screen, or null once it has been collected. */
    public ViewerActivity getActivity() {
        return activityRef.get();
    }
}
