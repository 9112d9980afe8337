package com.tormelin.common;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

/**
 * Follows the memory and UI-visibility signals the system sends to the application.
 */
public class AppStateTracker implements ComponentCallbacks2 {

    public static final AppStateTracker INSTANCE = new AppStateTracker();

    private Application application;

    /** Last level passed to onTrimMemory, 0 before any. */
    private volatile int trimLevel;

    private volatile boolean uiHidden;

    private volatile boolean lowMemory;

    private AppStateTracker() {
    }

    /** Registers for the callbacks; calling it again with the same application does nothing. */
    public synchronized void attach(Application app) {
        if (app == null || application == app) {
            return;
        }
        if (application != null) {
            application.unregisterComponentCallbacks(this);
        }
        application = app;
        app.registerComponentCallbacks(this);
    }

    public int getTrimLevel() {
        return trimLevel;
    }

    /** True after the system reported that the app's UI is no longer visible. */
    public boolean isUiHidden() {
        return uiHidden;
    }

    public boolean isLowMemory() {
        return lowMemory;
    }

    /** Called when an activity is shown again. */
    public void onUiVisible() {
        uiHidden = false;
    }

    @Override
    public void onTrimMemory(int level) {
        trimLevel = level;
        if (level >= TRIM_MEMORY_UI_HIDDEN) {
            uiHidden = true;
        }
        lowMemory = level >= TRIM_MEMORY_RUNNING_LOW && level != TRIM_MEMORY_UI_HIDDEN;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
        lowMemory = true;
    }
}
