package com.tormelin.bookread.text;

import android.app.Dialog;

/**
 * The waiting dialog shown while a chapter loads: it is dismissed when the load ends or the
 * reader moves to another chapter.
 */
public class DialogHolder {

    private Dialog dialog;

    public DialogHolder(Dialog dialog) {
        this.dialog = dialog;
    }

    /** The chapter has loaded; the dialog goes away. */
    public void notifyLoaded() {
        dismiss();
    }

    public void dismiss() {
        Dialog d = dialog;
        dialog = null;
        if (d != null && d.isShowing()) {
            try {
                d.dismiss();
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }
}
