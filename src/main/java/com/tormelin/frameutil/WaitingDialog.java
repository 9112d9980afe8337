package com.tormelin.frameutil;

import android.content.Context;

import progress.LoadingDialog;

/**
 * The waiting dialog shown while something loads: it closes when loading finishes, or by itself
 * once its timeout has passed.
 */
public class WaitingDialog extends LoadingDialog {
    private long timeoutMillis;
    private boolean nightMode;

    public WaitingDialog(Context context) {
        super(context);
    }

    public void setTimeout(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    /** Shows the dialog; style and delay are not used. */
    public void show(int style, int delay) {
        show();
        if (timeoutMillis > 0) {
            getWindow().getDecorView().postDelayed(this::dismiss, timeoutMillis);
        }
    }

    /** Loading is over: the dialog closes. */
    public void finishLoading() {
        dismiss();
    }

    public boolean post(Runnable task) {
        return getWindow().getDecorView().post(task);
    }
}
