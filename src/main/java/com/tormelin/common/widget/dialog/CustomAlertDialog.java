package com.tormelin.common.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

/** The app's alert dialog: the platform one, built with its Builder. */
public class CustomAlertDialog extends AlertDialog {

    protected CustomAlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
