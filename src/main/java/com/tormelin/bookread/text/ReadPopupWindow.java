package com.tormelin.bookread.text;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * A popup shown over the reader's page (note and selection menus).
 */
public class ReadPopupWindow extends PopupWindow {

    public ReadPopupWindow(Context context) {
        super(context);
    }
}
