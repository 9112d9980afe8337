package com.tormelin.bookread.text;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import java.util.List;

/**
 * The row of entries of the reader's text-selection menu (copy, share, note, ...). Each entry is
 * a string resource and is handed to the listener when tapped.
 */
public class ReadMenuPopup extends LinearLayout {

    /** Told which entry was tapped. */
    public interface Listener {
        void onMenuAction(@StringRes int stringRes);
    }

    private Listener listener;

    public ReadMenuPopup(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** Shows the entries; a tap reports its string resource to the listener. */
    public void setItems(List<Integer> items, Listener listener) {
        this.listener = listener;
        removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (Integer item : items) {
            final int res = item;
            TextView entry = new TextView(getContext());
            entry.setText(res);
            entry.setPadding(padding, padding, padding, padding);
            entry.setOnClickListener(v -> {
                if (this.listener != null) {
                    this.listener.onMenuAction(res);
                }
            });
            addView(entry);
        }
    }

    /**
     * Centered: the menu sits alone in the middle of the page; otherwise it is placed at the
     * selection and its entries start at the left.
     */
    public void setCenterMode(boolean center) {
        setGravity(center ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL);
    }
}
