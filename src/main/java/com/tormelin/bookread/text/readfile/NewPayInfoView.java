package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of the half-screen pay panel (layout_half_screen_pay): it knows the page element it
 * belongs to and counts how often it was shown.
 */
public class NewPayInfoView extends LinearLayout {
    private ReadLine txtParagraph;
    private int exposeCount;

    public NewPayInfoView(Context context) {
        super(context);
    }

    public NewPayInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTxtParagraph(ReadLine txtParagraph) {
        this.txtParagraph = txtParagraph;
    }

    public ReadLine getTxtParagraph() {
        return txtParagraph;
    }

    public void onExpose() {
        exposeCount++;
    }

    public int getExposeCount() {
        return exposeCount;
    }
}
