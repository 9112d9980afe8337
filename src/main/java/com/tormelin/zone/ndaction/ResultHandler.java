package com.tormelin.zone.ndaction;

import android.os.Handler;
import android.os.Looper;

/** Told, as a message, the outcome of a screen an nd action opened (0 when it closed). */
public class ResultHandler extends Handler {

    public ResultHandler(Looper looper) {
        super(looper);
    }
}
