package com.tormelin.bookread.text;

import com.tormelin.bookread.text.textpanel.TextDraw;

/**
 * Panel of the auto reading controls of a reader, bound to its screen and page view.
 */
public class AutoPlayerPanel {

    public final ViewerActivity activity;
    public final TextDraw textDraw;

    public AutoPlayerPanel(ViewerActivity activity, TextDraw textDraw) {
        this.activity = activity;
        this.textDraw = textDraw;
    }
}
