package com.tormelin.widgets;

import android.view.View;

/**
 * Watches whether a widget view (a tab's tip bubble) is on screen for its callback: the
 * {@link PanelVisibilityWatcher} under the name the widget code uses. The widget is ready while
 * its view is shown.
 */
public class WidgetHelper extends PanelVisibilityWatcher {

    /** Told when the widget's view comes on screen or leaves it. */
    public interface Callback extends VisibilityListener {
    }

    public WidgetHelper(View view, Callback callback, boolean watchLayout, boolean watchScroll) {
        super(view, callback);
    }

    /** Whether the widget's view is on screen, so that it may start moving. */
    public boolean isReady() {
        return isVisible();
    }
}
