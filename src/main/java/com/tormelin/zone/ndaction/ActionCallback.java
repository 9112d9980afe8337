package com.tormelin.zone.ndaction;

import android.os.Handler;
import android.os.Looper;

/**
 * Handed to an action so it can report back, by message, to the screen that started it.
 * Messages arrive on the main thread.
 */
public abstract class ActionCallback extends Handler {

    /** The argument is not used. */
    public ActionCallback(int unused) {
        super(Looper.getMainLooper());
    }
}
