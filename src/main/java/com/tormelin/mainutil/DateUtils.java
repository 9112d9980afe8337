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

        /** The date the text gives in this format; throws ParseException when it gives none. */
        public Date parse(String text) throws java.text.ParseException {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        }

        public String format(Date date) {
            return new SimpleDateFormat(pattern, Locale.US).format(date);
        }
    }

    /** The date the text gives in the format; throws when it gives none. */
    public static Date parse(Formats format, String text) throws java.text.ParseException {
        return format.parse(text);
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
