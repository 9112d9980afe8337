package com.tormelin.frame;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Main-thread posting tied to an activity: a task whose activity has finished or been destroyed
 * by the time it runs is dropped. Tasks are grouped by tag so that cancel(tag) removes them.
 */
public class UiThread {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** Tag used by the methods that take none. */
    public static final String DEFAULT_TAG = "";

    private static final Map<String, Object> TOKENS = new HashMap<>();

    private static synchronized Object token(String tag) {
        String key = tag == null ? DEFAULT_TAG : tag;
        Object token = TOKENS.get(key);
        if (token == null) {
            token = new Object();
            TOKENS.put(key, token);
        }
        return token;
    }

    private static Runnable guard(final Activity activity, final Runnable task, final boolean safe) {
        return new Runnable() {
            @Override
            public void run() {
                if (ActivityUtils.isInvalid(activity)) {
                    return;
                }
                if (!safe) {
                    task.run();
                    return;
                }
                try {
                    task.run();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /** Posts the task to the main thread; it runs only if the activity is still alive then. */
    public static void post(Activity activity, Runnable task) {
        HANDLER.postAtTime(guard(activity, task, false), token(DEFAULT_TAG),
                android.os.SystemClock.uptimeMillis());
    }

    /** Like post, but an exception thrown by the task is caught and logged. */
    public static void postSafely(Activity activity, Runnable task) {
        HANDLER.postAtTime(guard(activity, task, true), token(DEFAULT_TAG),
                android.os.SystemClock.uptimeMillis());
    }

    public static void postDelayed(Activity activity, Runnable task, long delayMillis) {
        HANDLER.postAtTime(guard(activity, task, false), token(DEFAULT_TAG),
                android.os.SystemClock.uptimeMillis() + delayMillis);
    }

    /** Runs the task now when on the main thread, otherwise posts it. */
    public static void runOnUi(Activity activity, Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (!ActivityUtils.isInvalid(activity)) {
                task.run();
            }
        } else {
            post(activity, task);
        }
    }

    /** Removes every task still waiting under the tag. */
    public static void cancel(String tag) {
        HANDLER.removeCallbacksAndMessages(token(tag));
    }
}
