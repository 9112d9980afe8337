package com.tormelin.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.tormelin.ApplicationInit;

import graphics.ColorUtils;

/**
 * Builders and text colours for the app's own notifications (downloads, the repeat reminder).
 */
public final class NotificationHelper {

    private NotificationHelper() {
    }

    /** A builder on the app's notification channel (ApplicationInit.notificationChannelId). */
    public static NotificationCompat.Builder createBuilder(Context context) {
        String channel = ApplicationInit.notificationChannelId;
        return new NotificationCompat.Builder(context, TextUtils.isEmpty(channel) ? context.getPackageName() : channel);
    }

    /** Gives a text of a custom notification layout the system's notification text colour. */
    public static void applyTextColor(RemoteViews views, int viewId) {
        setTextColor(views, viewId, ColorUtils.getNotificationTextColor(ApplicationInit.appContext));
    }

    public static void setTextColor(RemoteViews views, int viewId, int color) {
        views.setTextColor(viewId, color);
    }
}
