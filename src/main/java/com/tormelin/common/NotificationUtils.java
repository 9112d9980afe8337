package com.tormelin.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.tormelin.ApplicationInit;

/** Whether the app may show notifications, and the system page where the user allows them. */
public final class NotificationUtils {

    /** Set once the user granted the notification permission in this run. */
    public static volatile boolean permissionGranted;

    private NotificationUtils() {
    }

    public static boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(ApplicationInit.appContext).areNotificationsEnabled();
    }

    /** Opens the app's notification settings (its details page before Android 8). */
    public static void openSettings() {
        Context context = ApplicationInit.appContext;
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", context.getPackageName(), null));
        }
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
        }
    }
}
