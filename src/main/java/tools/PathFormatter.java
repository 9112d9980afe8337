package tools;

import com.tormelin.common.CommonContext;

import java.util.Locale;

/**
 * String.format with a fixed locale, so numbers in paths, urls and keys always come out as
 * ASCII digits whatever the user's language.
 */
public final class PathFormatter {

    private PathFormatter() {
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    /** Formats the app string with the given id. */
    public static String format(int resId, Object... args) {
        return format(CommonContext.getContext().getString(resId), args);
    }
}
