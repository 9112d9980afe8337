package com.tormelin.common;

import android.graphics.Rect;

import com.tormelin.bookread.text.textpanel.ReadLayout;

/**
 * Page geometry of the page-turn modes.
 */
public class PageTurnHelper {

    /**
     * Padding of a page in scroll mode: the header room above the text and the footer room below
     * it. A new rect each call.
     */
    public static Rect getPagePadding() {
        ReadLayout layout = ReadLayout.getInstance();
        return new Rect(0, layout.getTopMargin(), 0, layout.getBottomMargin());
    }
}
