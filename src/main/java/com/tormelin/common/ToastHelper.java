/*
 * Shows toasts with the application context from any thread. Calls made off the main thread are
 * posted to a main-looper handler, and every toast goes through doShow, so at most one of these
 * toasts is on screen at a time.
 */
package com.tormelin.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.tormelin.ApplicationInit;

/**
 * Short toasts from any thread; a new toast replaces the one still showing.
 */
public final class ToastHelper {

    /**
     * Toast work runs on this main-looper handler; it is also the only thread that reads or writes
     * current.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast current;

    private ToastHelper() {
    }

    public static void show(int resId) {
        showText(ApplicationInit.appContext.getString(resId));
    }

    public static void showText(final CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            doShow(text, Toast.LENGTH_SHORT);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    doShow(text, Toast.LENGTH_SHORT);
                }
            });
        }
    }

    public static void showToast(CharSequence text) {
        showText(text);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    /** A tip stays longer than a plain toast. */
    public static void showTip(final int resId) {
        // The string is resolved on the caller's thread. Unlike showText, the show is posted even
        // when called on the main thread, and the text is not checked for emptiness.
        final String text = ApplicationInit.appContext.getString(resId);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                doShow(text, Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Cancels the toast still kept in current before making the new one, so a new message replaces
     * the old at once instead of queueing behind it.
     */
    private static void doShow(CharSequence text, int duration) {
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(ApplicationInit.appContext, text, duration);
        current.show();
    }
}
