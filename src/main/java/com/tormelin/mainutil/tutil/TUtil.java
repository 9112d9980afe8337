package com.tormelin.mainutil.tutil;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers of the pay and reading screens: dp conversion, click throttling, text and dates.
 */
public class TUtil {

    private static final SparseArray<Long> LAST_CLICKS = new SparseArray<>();

    private static String currentSchemeName = "";

    public static int dipToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dipToPxInt(float dp) {
        return dipToPx(dp);
    }

    public static int dp(float dp) {
        return dipToPx(dp);
    }

    public static int dpToPx(float dp) {
        return dipToPx(dp);
    }

    public static int dpToPxInt(float dp) {
        return dipToPx(dp);
    }

    /** Screen width and height in pixels. */
    public static int[] getScreenSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * True when no click with the same key was allowed within the interval; an allowed click
     * starts a new interval.
     */
    public static boolean isClickAllowed(int key, long intervalMillis) {
        long now = System.currentTimeMillis();
        synchronized (LAST_CLICKS) {
            Long last = LAST_CLICKS.get(key);
            if (last != null && now - last < intervalMillis && now >= last) {
                return false;
            }
            LAST_CLICKS.put(key, now);
            return true;
        }
    }

    public static boolean canClick(int key, long intervalMillis) {
        return isClickAllowed(key, intervalMillis);
    }

    public static boolean isClickValid(int key) {
        return isClickAllowed(key, 1000);
    }

    public static boolean isClickValid(int key, long intervalMillis) {
        return isClickAllowed(key, intervalMillis);
    }

    /** Same as isClickAllowed: true when the click may go on. */
    public static boolean isFastClick(int key, long intervalMillis) {
        return isClickAllowed(key, intervalMillis);
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** Trims the text and folds runs of whitespace into one space; null becomes "". */
    public static String formatText(String text) {
        return text == null ? "" : text.trim().replaceAll("\\s+", " ");
    }

    /**
     * Formats a date string from the server ("yyyy-MM-dd HH:mm:ss") as yyyy-MM-dd, or with
     * minutes when withTime is true. Unparseable text is returned as it is.
     */
    public static String formatDate(String date, boolean withTime) {
        if (date == null) {
            return "";
        }
        try {
            Date parsed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date);
            return new SimpleDateFormat(withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.US).format(parsed);
        } catch (Exception e) {
            return date;
        }
    }

    public static String getCurrentSchemeName() {
        return currentSchemeName;
    }

    public static void setCurrentSchemeName(String name) {
        currentSchemeName = name == null ? "" : name;
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
