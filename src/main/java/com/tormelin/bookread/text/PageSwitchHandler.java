package com.tormelin.bookread.text;

import com.tormelin.bookread.text.textpanel.TextPage;

import java.lang.ref.WeakReference;

/**
 * Receives the page switches of the reader's page view for its screen.
 */
public class PageSwitchHandler {

    private final WeakReference<ViewerActivity> activityRef;

    public PageSwitchHandler(ViewerActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /** The page view shows another page: the reader updates what goes with it (footer ad, panels). */
    public void onPageSwitched(TextPage page) {
        ViewerActivity activity = activityRef.get();
        if (activity instanceof TextViewerActivity) {
            TextViewerActivity.onPageShownStatic((TextViewerActivity) activity, page);
        }
    }

    /** The screen, or null once it has been collected. */
    public ViewerActivity getActivity() {
        return activityRef.get();
    }
}
