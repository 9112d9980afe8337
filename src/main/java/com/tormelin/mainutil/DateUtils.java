package com.tormelin.mainutil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats and day comparisons.
 */
public final class DateUtils {

    /** Day format "yyyy-MM-dd". Formats are not thread safe: use from one thread. */
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private DateUtils() {
    }

    /**
     * Named formats.
     */
    public enum Formats {
        DAY("yyyy-MM-dd"),
        DATE_TIME("yyyy-MM-dd HH:mm:ss");

        private final String pattern;

        Formats(String pattern) {
            this.pattern = pattern;
        }

        public String format(Date date) {
            return new SimpleDateFormat(pattern, Locale.US).format(date);
        }
    }

    /** Whether the date falls on today. */
    public static boolean isSameDay(Date date) {
        return isSameDay(date, new Date());
    }

    public static boolean isSameDay(Date a, Date b) {
        if (a == null || b == null) {
            return false;
        }
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }
}
