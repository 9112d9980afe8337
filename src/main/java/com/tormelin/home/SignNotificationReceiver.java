/*
 * Handles the reminder broadcast: it posts one notification that opens the app's launch screen,
 * skipped when today's sign-in is already recorded, and for every matching action re-arms the
 * alarm through SignReminder.schedule.
 */
package com.tormelin.home;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.tormelin.R;

/**
 * Shows the sign-in reminder when {@link SignReminder#ACTION} arrives and the user has not
 * signed today, then sets the next day's alarm.
 */
public class SignNotificationReceiver extends BroadcastReceiver {

    public static final int NOTIFICATION_ID = 0x5167;
    private static final String CHANNEL_ID = "sign_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other broadcasts, or a null intent, return before the alarm is re-armed.
        if (intent == null || !SignReminder.ACTION.equals(intent.getAction())) {
            return;
        }
        if (!SignReminder.hasSignedToday()) {
            notify(context);
        }
        // Runs even after a sign-in or a failed notify, so the daily chain of alarms continues.
        SignReminder.schedule();
    }

    private void notify(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a notification needs a channel; creating one that already exists does
            // not make a second.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.sign_remind_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch intent nothing is posted.
        if (open == null) {
            return;
        }
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(context, NOTIFICATION_ID, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.sign_remind_text))
                .setContentIntent(pi)
                .setAutoCancel(true);
        // The fixed id makes a new reminder replace an unread one instead of stacking.
        nm.notify(NOTIFICATION_ID, builder.build());
    }
}
