package com.tormelin.bookread.text.textpanel;

/**
 * Shared style state of the text views: the read-aloud highlight, as a share 0..1 of the
 * highlighted paragraph, or -1 when nothing is highlighted.
 */
public class TextStyleManager {
    public static final TextStyleManager INSTANCE = new TextStyleManager();

    public volatile float highlightProgress = -1f;

    public static TextStyleManager getInstance() {
        return INSTANCE;
    }

    public void setHighlightProgress(float progress) {
        this.highlightProgress = progress;
    }

    public void clearHighlight() {
        this.highlightProgress = -1f;
    }

    public boolean hasHighlight() {
        return highlightProgress >= 0f;
    }
}
