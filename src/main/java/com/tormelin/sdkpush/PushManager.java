package com.tormelin.sdkpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tormelin.netprotocol.ProtocolData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shows push messages as notifications and tells the registered listeners about them. A tap
 * opens the launcher screen with the message's action in the "act" extra, which
 * PushIntentHandler runs.
 */
public final class PushManager {
    /** Id of the push notification; a new message replaces the shown one. */
    public static final int NOTIFICATION_ID = 0x7075;
    /** Notification channel of push messages. */
    public static final String CHANNEL_ID = "push";

    private static PushManager instance;

    private final Context context;
    private final CopyOnWriteArrayList<PushMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PushManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager(context);
        }
        return instance;
    }

    public void addListener(PushMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PushMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Reads a push payload: "msgid", "nick" (sender, the title), "msg" (text) and "act" (the
     * ndaction run on a tap).
     *
     * @return the message, or null when the payload is not JSON
     */
    public static ProtocolData.MsgInfo parseMessage(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject o = new JSONObject(json);
            ProtocolData.MsgInfo info = new ProtocolData.MsgInfo();
            info.msgId = o.optLong("msgid");
            info.title = o.optString("nick", "");
            info.msg = o.optString("msg", "");
            info.ndAction = o.optString("act", "");
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    /** Creates the push notification channel (Android 8+). */
    public void ensureChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
                CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }

    /**
     * Shows the message as a notification and tells the listeners.
     *
     * @param notify true to tell the listeners as well
     * @param source  where the message came from; passed to the tap as "push_title"
     */
    public void showNotification(final ProtocolData.MsgInfo info, boolean notify, String source) {
        if (info == null) {
            return;
        }
        ensureChannel();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent();
            intent.setPackage(context.getPackageName());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("act", info.ndAction);
        intent.putExtra("push_title", source);
        intent.putExtra("push_text", String.valueOf(info.msgId));
        PendingIntent pi = PendingIntent.getActivity(context, (int) info.msgId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        builder.setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(info.title)
                .setContentText(info.msg)
                .setContentIntent(pi)
                .setAutoCancel(true);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        boolean shown = false;
        if (nm != null) {
            try {
                nm.notify(NOTIFICATION_ID, builder.build());
                shown = true;
            } catch (SecurityException e) {
                // Notification permission not granted on Android 13+.
            }
        }
        if (notify) {
            final boolean result = shown;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (PushMessageListener l : listeners) {
                        l.onNewMessageReceive(info, result);
                    }
                }
            });
        }
    }
}
