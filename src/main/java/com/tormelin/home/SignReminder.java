package com.tormelin.home;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tormelin.ApplicationInit;
import com.tormelin.mainutil.tutil.CommonUtils;
import com.tormelin.storage.StorageManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Daily sign-in reminder: an alarm at the user's push time broadcasts {@link #ACTION}, which
 * {@link SignNotificationReceiver} turns into a notification unless the user already signed.
 */
public final class SignReminder {

    public static final String ACTION = ApplicationInit.appContext.getPackageName() + ".SIGN_REMIND";
    private static final String KEY_LAST_SIGN_DAY = "sign_reminder_last_day";
    private static final String DEFAULT_TIME = "20:00";

    private SignReminder() {
    }

    /** Records that the user signed today, so today's reminder is skipped. */
    public static void onSigned() {
        StorageManager.getDefault().putString(KEY_LAST_SIGN_DAY, today());
    }

    public static boolean hasSignedToday() {
        return today().equals(StorageManager.getDefault().getString(KEY_LAST_SIGN_DAY, ""));
    }

    /**
     * Sets the alarm for the next push time, or cancels it while sign pushes are off.
     */
    public static void schedule() {
        Context context = ApplicationInit.appContext;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        PendingIntent pi = PendingIntent.getBroadcast(context, 0,
                new Intent(ACTION).setPackage(context.getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.cancel(pi);
        if (!CommonUtils.isSignPushEnabled()) {
            return;
        }
        alarmManager.set(AlarmManager.RTC_WAKEUP, nextTime(CommonUtils.getPushTime(), System.currentTimeMillis()), pi);
    }

    /** The next moment at the "HH:mm" time after now (default 20:00). */
    static long nextTime(String pushTime, long now) {
        String time = TextUtils.isEmpty(pushTime) ? DEFAULT_TIME : pushTime;
        int hour = 20;
        int minute = 0;
        try {
            String[] parts = time.split(":");
            hour = Integer.parseInt(parts[0].trim());
            minute = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
        } catch (Exception e) {
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(now);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        if (cal.getTimeInMillis() <= now) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return cal.getTimeInMillis();
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
