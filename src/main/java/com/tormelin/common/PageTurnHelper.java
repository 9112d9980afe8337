package com.tormelin.common;

import android.graphics.Rect;

import com.tormelin.bookread.text.textpanel.ReadLayout;

/**
 * Page geometry of the page-turn modes.
 */
public class PageTurnHelper {

    /** Size of the display in pixels and its density, as last reported by the reader. */
    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    /** Keeps the display size that page turning works with; the reader calls it when its content changes. */
    public static void updateDisplayMetrics(android.util.DisplayMetrics dm) {
        if (dm == null) {
            return;
        }
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    /**
     * Padding of a page in scroll mode: the header room above the text and the footer room below
     * it. A new rect each call.
     */
    public static Rect getPagePadding() {
        ReadLayout layout = ReadLayout.getInstance();
        return new Rect(0, layout.getTopMargin(), 0, layout.getBottomMargin());
    }
}
