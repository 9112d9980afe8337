package viewutil;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Background helper for views whose padding must survive a background change.
 */
public final class DrawableHelper {

    private DrawableHelper() {
    }

    /** Sets the background and keeps the view's padding; see {@link Backgrounds#set}. */
    public static void setBackground(View view, Drawable drawable) {
        Backgrounds.set(view, drawable);
    }
}
