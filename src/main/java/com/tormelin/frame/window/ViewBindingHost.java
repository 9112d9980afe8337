package com.tormelin.frame.window;

import android.view.View;

/**
 * A screen part whose views are looked up once from its inflated content.
 */
public final class ViewBindingHost {

    private ViewBindingHost() {
    }

    /** Finds its views in the content view. */
    public interface ViewBinder {
        void bind(View contentView);
    }
}
