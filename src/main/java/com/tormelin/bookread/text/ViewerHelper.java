package com.tormelin.bookread.text;

import java.lang.ref.WeakReference;

/**
 * Helper bound to a reader screen for its lifetime.
 */
public class ViewerHelper {

    private final WeakReference<TextViewerActivity> activityRef;

    public ViewerHelper(TextViewerActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public TextViewerActivity getActivity() {
        return activityRef.get();
    }
}
