package com.tormelin.common;

import android.app.Activity;
import android.content.Intent;

import com.tormelin.home.Changdu;

/**
 * Moves between the app's top-level screens, and keeps the home screen's pending close link.
 */
public final class ActivityNavigator {

    /** Set when the reader closed a book whose close link the home screen still has to open. */
    private static volatile boolean closeLinkPending;

    private ActivityNavigator() {
    }

    public static void setCloseLinkPending(boolean pending) {
        closeLinkPending = pending;
    }

    public static boolean isCloseLinkPending() {
        return closeLinkPending;
    }

    /** Brings the home screen to the front, closing the screens above it. */
    public static void toMain(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, Changdu.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /** Starts the app again at the home screen in a new task, so every screen is created anew. */
    public static void relaunch(Activity activity) {
        Intent intent = new Intent(activity, Changdu.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
