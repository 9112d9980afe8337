package com.tormelin.bookread.text.readfile;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

/** A spinner in a popup laid over a view while its content loads; closed by the caller. */
public final class LoadingPopup {

    private final PopupWindow window;
    private final FrameLayout content;

    private LoadingPopup(View anchor, int color, int size) {
        content = new FrameLayout(anchor.getContext());
        ProgressBar spinner = new ProgressBar(anchor.getContext());
        spinner.setIndeterminateTintList(ColorStateList.valueOf(color));
        content.addView(spinner, new FrameLayout.LayoutParams(size * 3, size * 3, Gravity.CENTER));
        window = new PopupWindow(content, anchor.getWidth(), anchor.getHeight());
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Shows a spinner of the colour, size pixels across per third, over the anchor (once it is on screen). */
    public static LoadingPopup create(View anchor, int color, int size) {
        LoadingPopup popup = new LoadingPopup(anchor, color, size);
        if (anchor.getWindowToken() != null) {
            popup.window.showAsDropDown(anchor, 0, -anchor.getHeight());
        }
        return popup;
    }

    /** 1: the anchor is veiled in white under the spinner; otherwise only the spinner shows. */
    public void setStyle(int style) {
        content.setBackgroundColor(style == 1 ? Color.parseColor("#99ffffff") : Color.TRANSPARENT);
    }

    public void close() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }
}
