package com.tormelin.zone;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The page bridge named reader that a browser screen adds for web games; it holds the screen
 * until {@link #release()}.
 */
public class WebGameJsInterface {

    private WeakReference<Activity> activityRef;

    public WebGameJsInterface(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /** The screen is gone: the bridge lets go of it. */
    public void release() {
        activityRef.clear();
    }
}
