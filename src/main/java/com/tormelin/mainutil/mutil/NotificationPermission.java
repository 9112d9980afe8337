package com.tormelin.mainutil.mutil;

import android.app.Activity;

import com.tormelin.common.NotificationUtils;
import com.tormelin.frame.ActivityUtils;

import app.advert.NotificationPermissionDialog;

/**
 * Whether notifications are allowed, and the prompt when they are not
 * ({@link NotificationPermissionDialog}: the system request, else a guide to the settings, at the
 * interval the server sets).
 */
public final class NotificationPermission {

    private NotificationPermission() {
    }

    public static boolean isEnabled() {
        return NotificationUtils.areNotificationsEnabled();
    }

    /** Safe from any thread; the prompt runs on the main thread. */
    public static void showGuide(final Activity activity, final boolean enabled) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        activity.runOnUiThread(() -> NotificationPermissionDialog.promptNotificationPermission(activity, enabled));
    }
}
