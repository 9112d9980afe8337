package com.tormelin.splash;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The reader screen a splash shown on return from the background comes back to. The reader
 * attaches itself when it is created and is reset when it exits; it is held weakly.
 */
public final class SplashHelper {

    private static WeakReference<? extends Activity> attached;

    private SplashHelper() {
    }

    /** Makes the activity of the reference the one to return to; null clears it. */
    public static synchronized void attach(WeakReference<? extends Activity> reference) {
        attached = reference;
    }

    /** Forgets the attached activity. */
    public static synchronized void reset() {
        attached = null;
    }
}
