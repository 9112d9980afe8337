package com.tormelin.bookread.text.textpanel;

/**
 * Layout of the page's top line, shared by all pages: the width kept free at its right for the
 * top-of-page widgets (reading task, activity). The page header is drawn left of it.
 */
public final class TopWidgetLayout {

    private static final TopWidgetLayout INSTANCE = new TopWidgetLayout();

    /** Width in pixels kept free at the right of the top line; 0 when no widget shows. */
    private volatile int rightWidth;

    private TopWidgetLayout() {
    }

    public static TopWidgetLayout getInstance() {
        return INSTANCE;
    }

    public int getRightWidth() {
        return rightWidth;
    }

    /** A widget took width pixels (0 when it went); pages laid out from now on leave it free. */
    public void setRightWidth(int width) {
        rightWidth = Math.max(0, width);
    }
}
