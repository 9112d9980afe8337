package com.tormelin.bookread.text;

import java.lang.ref.WeakReference;

/**
 * Receives the page switches of the reader's page view for its screen.
 */
public class PageSwitchHandler {

    private final WeakReference<TextViewerActivity> activityRef;

    public PageSwitchHandler(TextViewerActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /** The screen, or null once it has been collected. */
    public TextViewerActivity getActivity() {
        return activityRef.get();
    }
}
