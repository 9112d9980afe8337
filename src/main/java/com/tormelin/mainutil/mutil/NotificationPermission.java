package com.tormelin.mainutil.mutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.frame.ActivityUtils;
import com.tormelin.storage.StorageManager;

/**
 * Whether notifications are allowed, and a guide to the system settings when they are not,
 * shown at most once every seven days.
 */
public final class NotificationPermission {

    private static final String KEY_LAST_GUIDE = "notify_guide_last_time";
    private static final long GUIDE_INTERVAL = 7L * 24 * 60 * 60 * 1000;

    private NotificationPermission() {
    }

    public static boolean isEnabled() {
        return NotificationManagerCompat.from(ApplicationInit.appContext).areNotificationsEnabled();
    }

    /** Safe from any thread; the dialog is shown on the main thread. */
    public static void showGuide(final Activity activity, boolean enabled) {
        if (enabled || ActivityUtils.isInvalid(activity)) {
            return;
        }
        long last = Long.parseLong(StorageManager.getDefault().getString(KEY_LAST_GUIDE, "0"));
        long now = System.currentTimeMillis();
        if (now - last < GUIDE_INTERVAL) {
            return;
        }
        StorageManager.getDefault().putString(KEY_LAST_GUIDE, String.valueOf(now));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ActivityUtils.isInvalid(activity)) {
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.notify_permission_guide)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.notify_permission_open, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openSettings(activity);
                            }
                        })
                        .show();
            }
        });
    }

    private static void openSettings(Activity activity) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    android.net.Uri.fromParts("package", activity.getPackageName(), null));
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
