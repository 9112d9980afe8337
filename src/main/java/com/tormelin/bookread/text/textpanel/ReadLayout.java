package com.tormelin.bookread.text.textpanel;

import display.DensityUtil;

/**
 * Layout of the reader pages: the margins above and below the text, and whether pages are being
 * reflowed because the screen is wider than it is high.
 */
public class ReadLayout {
    private static final ReadLayout INSTANCE = new ReadLayout();

    /** Room of the page header (chapter name), 36dp. */
    public int topMargin = DensityUtil.dp2px(36f);
    /** Room of the page footer (progress, time and battery), 30dp. */
    public int bottomMargin = DensityUtil.dp2px(30f);
    public boolean reflow;

    public static ReadLayout getInstance() {
        return INSTANCE;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public void setReflow(boolean reflow) {
        this.reflow = reflow;
    }

    public boolean isReflow() {
        return reflow;
    }
}
