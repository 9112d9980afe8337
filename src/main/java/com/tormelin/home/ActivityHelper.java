package com.tormelin.home;

import android.app.Activity;
import android.content.Intent;

import com.tormelin.frame.ActivityUtils;

import java.lang.ref.WeakReference;

/**
 * Campaign panels and popups of one scene of a screen. The screen is held weakly.
 */
public class ActivityHelper {

    private WeakReference<Activity> activityRef;
    private final int scene;

    public ActivityHelper(Activity activity, int scene) {
        this.activityRef = new WeakReference<>(activity);
        this.scene = scene;
    }

    /** Shows again what the scene offers, for example after a purchase changed the user's state. */
    public void refresh() {
        Activity activity = activityRef == null ? null : activityRef.get();
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        HomePopups.show(activity, scene);
    }

    /** A screen opened from a campaign came back with a result: the scene is refreshed. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }

    public void destroy() {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }
}
