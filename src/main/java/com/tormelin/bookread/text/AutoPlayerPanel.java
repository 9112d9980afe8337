package com.tormelin.bookread.text;

import com.tormelin.bookread.text.textpanel.TextDraw;

/**
 * Panel of the auto reading controls of a reader, bound to its screen and page view.
 */
public class AutoPlayerPanel {

    public final TextViewerActivity activity;
    public final TextDraw textDraw;

    public AutoPlayerPanel(TextViewerActivity activity, TextDraw textDraw) {
        this.activity = activity;
        this.textDraw = textDraw;
    }
}
