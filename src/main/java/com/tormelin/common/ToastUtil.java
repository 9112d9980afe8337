package com.tormelin.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows toasts with the application context, from any thread. Empty texts are not shown.
 */
public final class ToastUtil {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    /** The application context that ApplicationInit hands to CommonContext; null before that. */
    private static Context appContext() {
        return CommonContext.getContext();
    }

    /**
     * Shows the text with the given gravity (0 keeps the default position) and duration
     * ({@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}).
     */
    private static void showInternal(final CharSequence text, final int gravity, final int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final Context context = appContext();
        if (context == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, text, duration);
                if (gravity != 0) {
                    toast.setGravity(gravity, 0, 0);
                }
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            mainHandler.post(show);
        }
    }

    private static String string(int resId) {
        Context context = appContext();
        return context == null ? null : context.getString(resId);
    }

    /** Short toast with the text. */
    public static void show(String text) {
        showInternal(text, 0, Toast.LENGTH_SHORT);
    }

    /** Short toast with the string resource. */
    public static void show(int resId) {
        show(string(resId));
    }

    /** Same as {@link #show(String)}. */
    public static void showToast(String text) {
        show(text);
    }

    /** Same as {@link #show(int)}. */
    public static void showToast(int resId) {
        show(resId);
    }

    /** Same as {@link #show(String)}. */
    public static void showMessage(String text) {
        show(text);
    }

    /** Same as {@link #show(int)}. */
    public static void showMessage(int resId) {
        show(resId);
    }

    /** Same as {@link #show(String)}. */
    public static void showText(String text) {
        show(text);
    }

    /** Same as {@link #show(String)}. */
    public static void showTextToast(String text) {
        show(text);
    }

    /** Same as {@link #show(String)}. */
    public static void showToastText(String text) {
        show(text);
    }

    /** Same as {@link #show(String)}. */
    public static void showError(String text) {
        show(text);
    }

    /** Same as {@link #show(int)}. */
    public static void showRes(int resId) {
        show(resId);
    }

    /** Same as {@link #show(int)}. */
    public static void showResToast(int resId) {
        show(resId);
    }

    /** Same as {@link #show(int)}. */
    public static void showToastRes(int resId) {
        show(resId);
    }

    /** Same as {@link #show(int)}. */
    public static void showTip(int resId) {
        show(resId);
    }

    /** Short toast with the string resource formatted with the arguments. */
    public static void showToastFormat(int resId, Object... args) {
        Context context = appContext();
        if (context == null) {
            return;
        }
        show(context.getString(resId, args));
    }

    /** Toast with the string resource at the given gravity, for the given duration. */
    public static void showWithGravity(int resId, int gravity, int duration) {
        showInternal(string(resId), gravity, duration);
    }

    /** Long toast with the text; callers use it for debug-only messages. */
    public static void showDebugToast(String text) {
        showInternal(text, 0, Toast.LENGTH_LONG);
    }
}
