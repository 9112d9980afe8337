/*
 * Replaces a view's background without letting the new drawable change the view's padding.
 */
package viewutil;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Sets view backgrounds while keeping the view's padding.
 */
public final class Backgrounds {

    private Backgrounds() {
    }

    public static void set(View view, Drawable drawable) {
        if (view == null) {
            return;
        }
        // Padding is read first because setBackground can apply the drawable's own padding; it is
        // restored right after.
        int l = view.getPaddingLeft();
        int t = view.getPaddingTop();
        int r = view.getPaddingRight();
        int b = view.getPaddingBottom();
        view.setBackground(drawable);
        view.setPadding(l, t, r, b);
    }
}
