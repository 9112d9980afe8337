/*
 * Keeps the app's activity bookkeeping in step with the system's lifecycle callbacks. Each
 * BaseActivity is pushed onto ActivityStack when created and removed when destroyed. A count of
 * started activities drives isBackground and ApplicationInit.inBackground: the first start after
 * the count was zero marks the app as in the foreground and bumps launchCounter, and the last stop
 * marks it as in the background. The resumed activity and its resume time are also recorded.
 */
package com.tormelin;

import com.tormelin.frame.activity.BaseActivity;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.tormelin.common.ActivityStack;
import com.tormelin.frame.activity.ActivityLifeState;

/**
 * Application-wide activity callbacks: keeps ActivityStack in step with the open activities and
 * tracks whether the app is in the background.
 */
public class ActivityLifeController implements Application.ActivityLifecycleCallbacks, ActivityLifeState {

    private final Application application;

    /** True while no activity of the app is started. */
    public volatile boolean isBackground = true;

    /**
     * Activities between onActivityStarted and onActivityStopped; zero means the app is in the
     * background.
     */
    private int startedCount;

    private Activity resumedActivity;

    public ActivityLifeController(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    /** The activity currently resumed, or null. */
    public Activity getResumedActivity() {
        return resumedActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof BaseActivity) {
            ActivityStack.getInstance().push((BaseActivity) activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old value, so only the 0 to 1 step counts as a launch; for
        // example, a second activity moving the count from 1 to 2 changes nothing.
        if (startedCount++ == 0) {
            // Coming back from the background counts as a new launch.
            isBackground = false;
            ApplicationInit.inBackground = false;
            ApplicationInit.launchCounter++;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivity = activity;
        ApplicationInit.lastResumeTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears only when the paused activity is the one recorded, so a pause of another activity
        // leaves the current one in place.
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going below zero when a stop arrives without a counted
        // start.
        if (startedCount > 0 && --startedCount == 0) {
            isBackground = true;
            ApplicationInit.inBackground = true;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof BaseActivity) {
            ActivityStack.getInstance().remove((BaseActivity) activity);
        }
        if (resumedActivity == activity) {
            resumedActivity = null;
        }
    }
}
