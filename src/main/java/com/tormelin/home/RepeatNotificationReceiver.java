/*
 * Posts a local notification when a broadcast carries a non-zero notification_flag extra. It
 * cancels any earlier notification with the same id, then builds a custom-layout notification with
 * the app icon and a formatted text that opens GuideActivity when tapped.
 */
package com.tormelin.home;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.tormelin.R;
import com.tormelin.common.guide.GuideActivity;
import com.tormelin.util.NotificationHelper;

import graphics.ColorUtils;

import tools.PathFormatter;

public class RepeatNotificationReceiver extends BroadcastReceiver {
    public RepeatNotificationReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int flag = intent.getIntExtra("notification_flag", 0);
        // A missing extra reads as 0, so intents without the flag are ignored.
        if (flag == 0) {
            return;
        }

        final int notificationId = 1236;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same id is used for cancel and notify, so at most one of these notifications is
        // shown.
        nm.cancel(notificationId);

        String title = context.getString(R.string.app_name);
        String text = PathFormatter.format(R.string.local_notification_text, title);

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.local_notification_layout);
        contentView.setImageViewResource(R.id.image, R.drawable.icon);
        contentView.setTextViewText(R.id.text, text);
        NotificationHelper.setTextColor(contentView, R.id.text, ColorUtils.getNotificationTextColor(context));

        Intent notifyIntent = new Intent(context, GuideActivity.class);
        notifyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Brings an existing GuideActivity to the top and clears activities above it instead of
        // stacking a new one; the title and text go along as extras.
        notifyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // 可以传递一些参数
        notifyIntent.putExtra("push_title", title);
        notifyIntent.putExtra("push_text", text);

        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notifyIntent,
                PendingIntent.FLAG_IMMUTABLE);

        int smallIcon = R.drawable.icon;
        NotificationCompat.Builder localBuilder = NotificationHelper.createBuilder(context);
        localBuilder.setSmallIcon(smallIcon);
        localBuilder.setTicker(text);
        localBuilder.setContentTitle(title);
        localBuilder.setContentIntent(contentIntent);
        localBuilder.setContent(contentView);
        Notification notification = localBuilder.build();

        // The assignment replaces any flags the builder set; auto-cancel removes the notification
        // when it is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE
                | Notification.FLAG_SHOW_LIGHTS;
        nm.notify(notificationId, notification);
    }
}
