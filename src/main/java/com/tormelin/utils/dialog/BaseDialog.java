package com.tormelin.utils.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * Base of the app's simple dialogs: a dialog on an activity with up to two buttons.
 */
public class BaseDialog extends Dialog {

    /**
     * Clicks of the two buttons; button 1 is the left (negative) one.
     */
    public interface ButtonListener {
        void doButton1();

        void doButton2();
    }

    public BaseDialog(Activity activity) {
        super(activity);
    }
}
