package com.tormelin.bookread.text;

import java.lang.ref.WeakReference;

/**
 * Helper bound to a reader screen for its lifetime.
 */
public class ViewerHelper {

    private final WeakReference<ViewerActivity> activityRef;

    public ViewerHelper(ViewerActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public ViewerActivity getActivity() {
        return activityRef.get();
    }
}
