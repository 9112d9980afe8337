package com.tormelin.utilfile.view;

import android.view.View;

/** Small view helpers. */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Shows the view, or takes it out of the layout (GONE); a null view is left alone. */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
