package com.tormelin.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The date formats of server data. The formats are not thread-safe: use them on the main thread.
 */
public final class DateUtil {

    public static final Formats formats = new Formats();

    private DateUtil() {
    }

    public static final class Formats {
        /** Date and time as the server sends them, e.g. the begin/end of a splash advert. */
        public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        private Formats() {
        }
    }
}
