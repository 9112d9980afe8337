package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

/**
 * The notification of the book being listened to: book and chapter, a play/pause button and a
 * stop button (both broadcasts to the reader) and a tap that opens the reader.
 */
public class NotificationHelper {

    public static final String CHANNEL_ID = "listen";
    public static final int NOTIFICATION_ID = 0x4c53;

    private final Context context;
    private final PendingIntent stopIntent;
    private final PendingIntent playIntent;
    private final PendingIntent openIntent;
    /** Flags the caller made its pending intents with. */
    public final int style;

    public String title;
    public String content;
    /** True while the book is being read aloud; the button then pauses. */
    public boolean playing;

    /**
     * @param stopIntent sent by the stop button
     * @param playIntent sent by the play/pause button
     * @param openIntent opens the reader; used when show gets no intent of its own
     */
    public NotificationHelper(Context context, PendingIntent stopIntent, PendingIntent playIntent,
            PendingIntent openIntent, int style) {
        this.context = context.getApplicationContext();
        this.stopIntent = stopIntent;
        this.playIntent = playIntent;
        this.openIntent = openIntent;
        this.style = style;
    }

    /** Shows or updates the notification; largeIcon may be null. */
    @SuppressWarnings("deprecation")
    public void show(Bitmap largeIcon, PendingIntent contentIntent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (nm.getNotificationChannel(CHANNEL_ID) == null) {
                CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW));
            }
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(contentIntent != null ? contentIntent : openIntent)
                .setOngoing(playing)
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play, "", playIntent)
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "", stopIntent)
                .setStyle(new Notification.MediaStyle().setShowActionsInCompactView(0, 1));
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        try {
            nm.notify(NOTIFICATION_ID, builder.build());
        } catch (SecurityException e) {
            // Notification permission not granted on Android 13+.
        }
    }

    /** Removes the notification. */
    public static void cancel(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(NOTIFICATION_ID);
        }
    }
}
