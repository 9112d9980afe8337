package com.tormelin.common.widget.dialog;

import android.content.DialogInterface;

/**
 * Asked by the dialog after one of its buttons was handled and before the dialog closes, so a
 * caller can keep it open (for example while its input is not valid yet).
 */
public interface AlertRequest {

    /**
     * @param dialog      the dialog whose button was clicked
     * @param whichButton {@link DialogInterface#BUTTON_POSITIVE}, NEGATIVE or NEUTRAL
     * @return true to let the dialog close, false to keep it open
     */
    boolean onButtonClick(DialogInterface dialog, int whichButton);
}
