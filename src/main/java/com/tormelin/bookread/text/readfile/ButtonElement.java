/*
 * Lays out and draws a full-width rounded button with centred text, and runs its action string
 * through ActionHelper on the attached view when tapped. The layout pass always advances by a
 * fixed 44dp, but only a real (non-dry) pass stores the bounds and font metrics that draw reads
 * later.
 */
package com.tormelin.bookread.text.readfile;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.tormelin.bookread.text.textpanel.TextPage;
import com.tormelin.favorite.data.BookNoteBean;

import action.ActionHelper;
import display.DensityUtil;

/**
 * A rounded button centred on the page; a tap runs its nd action.
 */
public class ButtonElement extends TouchableElement {
    public final String ndAction;
    public int buttonColor = 0xFFFF5A4E;
    public int textColor = 0xFFFFFFFF;
    protected float ascent;
    protected float descent;

    public ButtonElement(String label, String ndAction, long position) {
        super(label, position);
        this.ndAction = ndAction;
        // A button takes no characters of the chapter.
        this.endPosition = position;
    }

    @Override
    public boolean isFullWidth() {
        return true;
    }

    @Override
    public float layout(TextPage page, Paint paint, float y, boolean dryRun, int limit, boolean overflow) {
        float h = DensityUtil.dp2pxFloat(44f);
        if (!dryRun) {
            // Text width plus 48dp of padding, capped at the content width; with content 300px,
            // text 120px and padding 48px, width is 168 and left is 66.
            float width = Math.min(paint.measureText(text) + DensityUtil.dp2pxFloat(48f), page.getContentWidth());
            top = y;
            height = h;
            left = (page.getContentWidth() - width) / 2f;
            right = left + width;
            ascent = paint.ascent();
            descent = paint.descent();
        }
        return y + h;
    }

    @Override
    public void draw(TextPage page, Canvas canvas, Paint paint, BookNoteBean selection) {
        Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
        bg.setColor(buttonColor);
        float radius = height / 2f;
        canvas.drawRoundRect(new RectF(left, top, right, getBottom()), radius, radius, bg);
        Paint p = new Paint(paint);
        p.setColor(textColor);
        float textWidth = p.measureText(text);
        // Centres the ascent-to-descent box vertically; ascent is negative, so subtracting it
        // moves from the box top down to the baseline.
        float baseline = top + (height - (descent - ascent)) / 2f - ascent;
        canvas.drawText(text, left + (right - left - textWidth) / 2f, baseline, p);
    }

    @Override
    protected void onClick() {
        // A tap does nothing without an attached view or with a null or empty action.
        if (attachView != null && ndAction != null && ndAction.length() > 0) {
            ActionHelper.executeWithView(attachView, ndAction, null);
        }
    }
}
