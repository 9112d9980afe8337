package util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tormelin.net.utils.NetExecutors;

import java.util.concurrent.Executor;

/**
 * Main-thread posting and background execution, plus the process-wide contexts that the posted
 * work usually needs.
 */
public final class ThreadUtils {

    public static final String TAG = "ThreadUtils";

    /** Handler on the main looper; every post of this class goes through it. */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    /** The application context, resolved when this class is first used. */
    public static Context appContext;

    /** Same as {@link #appContext}. */
    public static Context applicationContext;

    /** Same as {@link #appContext}. */
    public static Context context;

    /** Same as {@link #appContext}. */
    public static Context globalContext;

    /** The activity currently resumed, or the application context when none is. */
    public static Context foregroundContext;

    /** The last "sendid" seen on an action request; kept for later reports. */
    public static String sendId;

    static {
        Application app = currentApplication();
        appContext = app;
        applicationContext = app;
        context = app;
        globalContext = app;
        foregroundContext = app;
        if (app != null) {
            app.registerActivityLifecycleCallbacks(new ForegroundTracker(app));
        }
    }

    private ThreadUtils() {
    }

    /** The running Application, read from the framework's ActivityThread; null if not bound yet. */
    private static Application currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return (Application) app;
        } catch (Exception e) {
            return null;
        }
    }

    /** Keeps {@link #foregroundContext} on the resumed activity. */
    private static final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
        private final Application app;

        ForegroundTracker(Application app) {
            this.app = app;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            foregroundContext = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Dropped so a destroyed activity is not kept alive through the static field.
            if (foregroundContext == activity) {
                foregroundContext = app;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** True when the activity is null, finishing or destroyed. */
    private static boolean isGone(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    // ---- main thread, no host ----

    /** Queues the task on the main thread, even when called from it. */
    public static void post(Runnable task) {
        handler.post(task);
    }

    /** Queues the task on the main thread after the delay. */
    public static void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    /** Runs the task now when on the main thread, otherwise queues it there. */
    public static void runOnUi(Runnable task) {
        if (isMainThread()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    /** Same as {@link #runOnUi(Runnable)}. */
    public static void runOnUiThread(Runnable task) {
        runOnUi(task);
    }

    /** Same as {@link #runOnUi(Runnable)}. */
    public static void runOnMainThread(Runnable task) {
        runOnUi(task);
    }

    /** Same as {@link #runOnUi(Runnable)}. */
    public static void runOnMain(Runnable task) {
        runOnUi(task);
    }

    /** Removes a pending post of the task. */
    public static void remove(Runnable task) {
        handler.removeCallbacks(task);
    }

    /** Same as {@link #remove(Runnable)}. */
    public static void removeCallbacks(Runnable task) {
        handler.removeCallbacks(task);
    }

    /** Removes a pending post of the task; the activity may be null. */
    public static void removeCallback(Activity activity, Runnable task) {
        handler.removeCallbacks(task);
    }

    // ---- main thread, tied to an activity: skipped when it is already gone ----

    /**
     * Runs the task on the main thread (at once when already there). Nothing happens when the
     * activity is null, finishing or destroyed at the time of the call.
     */
    public static void runOnUi(Activity activity, Runnable task) {
        if (isGone(activity)) {
            return;
        }
        activity.runOnUiThread(task);
    }

    /** Same as {@link #runOnUi(Activity, Runnable)}. */
    public static void runOnUiThread(Activity activity, Runnable task) {
        runOnUi(activity, task);
    }

    /** Same as {@link #runOnUi(Activity, Runnable)}. */
    public static void runOnUiSafe(Activity activity, Runnable task) {
        runOnUi(activity, task);
    }

    /** Queues the task on the main thread unless the activity is already gone. */
    public static void postOnUiThread(Activity activity, Runnable task) {
        if (isGone(activity)) {
            return;
        }
        handler.post(task);
    }

    /** Same as {@link #postOnUiThread(Activity, Runnable)}. */
    public static void postOnMainThread(Activity activity, Runnable task) {
        postOnUiThread(activity, task);
    }

    /**
     * Queues the task on the main thread after the delay unless the activity is already gone. The
     * task can be taken back with {@link #removeCallback(Activity, Runnable)}.
     */
    public static void postDelayed(Activity activity, Runnable task, long delayMillis) {
        if (isGone(activity)) {
            return;
        }
        handler.postDelayed(task, delayMillis);
    }

    /** Same as {@link #postDelayed(Activity, Runnable, long)}. */
    public static void runOnUiDelayed(Activity activity, Runnable task, long delayMillis) {
        postDelayed(activity, task, delayMillis);
    }

    /** Same as {@link #postDelayed(Activity, Runnable, long)}. */
    public static void scheduleDelayed(Activity activity, Runnable task, long delayMillis) {
        postDelayed(activity, task, delayMillis);
    }

    /** Same as {@link #postDelayed(Activity, Runnable, long)}. */
    public static void runDelayed(Activity activity, Runnable task, long delayMillis) {
        postDelayed(activity, task, delayMillis);
    }

    // ---- main thread, tied to a view ----

    /** Queues the task on the view's message queue after the delay; nothing when view is null. */
    public static void postDelayed(View view, Runnable task, long delayMillis) {
        if (view == null) {
            return;
        }
        view.postDelayed(task, delayMillis);
    }

    /** Runs the task on the main thread (at once when already there) unless the view is null. */
    public static void runOnMain(View view, Runnable task) {
        if (view == null) {
            return;
        }
        runOnUi(task);
    }

    // ---- background ----

    /** Runs the task on the shared background pool. */
    public static void execute(Runnable task) {
        NetExecutors.background().execute(task);
    }

    /** The executor for disk I/O work. */
    public static Executor ioExecutor() {
        return NetExecutors.io();
    }
}
