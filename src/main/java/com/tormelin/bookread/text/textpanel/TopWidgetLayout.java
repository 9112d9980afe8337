package com.tormelin.bookread.text.textpanel;

/**
 * The width that the top-of-page widgets (reading task, activity) take at the right of the
 * reader's top area, shared by all pages. The page's text begins below that area (TextDraw), so no
 * page leaves this width free and nothing is drawn beside the widgets.
 */
public final class TopWidgetLayout {

    private static final TopWidgetLayout INSTANCE = new TopWidgetLayout();

    /** Width in pixels that the shown widget takes; 0 when no widget shows. */
    private volatile int rightWidth;

    private TopWidgetLayout() {
    }

    public static TopWidgetLayout getInstance() {
        return INSTANCE;
    }

    public int getRightWidth() {
        return rightWidth;
    }

    /** A widget took width pixels (0 when it went). */
    public void setRightWidth(int width) {
        rightWidth = Math.max(0, width);
    }
}
