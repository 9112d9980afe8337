/*
 * Lays out as a single line one font spacing high, draws its text underlined in linkColor, and on
 * a tap runs its action through ActionHelper on the attached view.
 */
package com.tormelin.bookread.text.readfile;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tormelin.bookread.text.textpanel.TextPage;
import com.tormelin.favorite.data.BookNoteBean;

import action.ActionHelper;

/**
 * A one-line underlined link on the page; a tap runs its nd action.
 */
public class LinkElement extends TouchableElement {
    public final String ndAction;
    public int linkColor = 0xFF3D7DD8;
    protected float ascent;

    public LinkElement(String title, String ndAction, long position) {
        super(title, position);
        this.ndAction = ndAction;
        // A link takes no characters of the chapter.
        this.endPosition = position;
    }

    @Override
    public float layout(TextPage page, Paint paint, float y, boolean dryRun, int limit, boolean overflow) {
        float h = paint.getFontSpacing();
        // A dry run only advances y; the geometry is stored on the real pass.
        if (!dryRun) {
            top = y;
            height = h;
            ascent = paint.ascent();
            left = 0;
            // The width is clipped to the page's content width; the text is not wrapped.
            right = Math.min(paint.measureText(text), page.getContentWidth());
        }
        return y + h;
    }

    @Override
    public void draw(TextPage page, Canvas canvas, Paint paint, BookNoteBean selection) {
        // A copy, so the colour and underline do not change the paint shared with other lines.
        Paint p = new Paint(paint);
        p.setColor(linkColor);
        p.setUnderlineText(true);
        // The baseline sits below top by the negative ascent: top 100 and ascent -20 draw at y
        // 120.
        canvas.drawText(text, 0, top - ascent, p);
    }

    @Override
    protected void onClick() {
        if (attachView != null && ndAction != null && ndAction.length() > 0) {
            ActionHelper.executeWithView(attachView, ndAction, null);
        }
    }
}
