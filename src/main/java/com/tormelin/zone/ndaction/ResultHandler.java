package com.tormelin.zone.ndaction;

import android.os.Handler;
import android.os.Looper;

/** Receives, on the main thread, the result message of a screen an nd action opened (0: closed). */
public class ResultHandler extends Handler {

    public ResultHandler() {
        super(Looper.getMainLooper());
    }
}
