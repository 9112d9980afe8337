package com.tormelin.bookread.text.readfile;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tormelin.bookread.text.textpanel.TextPage;
import com.tormelin.favorite.data.BookNoteBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A paragraph of text, broken into lines that fit the page width. Lines are spaced by
 * {@link TextPage#SPACING_RATIO} of the text size. When the lines run past the limit the paragraph
 * is split at the first line that does not fit.
 */
public class TextElement extends ReadLine {
    /** Character ranges [start, end) of the lines shown on this page. */
    protected final List<int[]> lines = new ArrayList<>();
    protected float lineHeight;
    protected float lineSpace;
    protected float ascent;
    /** Set for a paragraph drawn with a floating effect over the page (such as a chapter title). */
    public boolean floating;

    public TextElement() {
    }

    public TextElement(String text, long startPosition) {
        super(text, startPosition);
    }

    @Override
    public boolean canBreak() {
        return true;
    }

    @Override
    public float layout(TextPage page, Paint paint, float y, boolean dryRun, int limit, boolean overflow) {
        float width = page.getContentWidth();
        float textHeight = paint.getFontSpacing();
        float space = paint.getTextSize() * TextPage.SPACING_RATIO;
        List<int[]> laid = new ArrayList<>();
        int split = -1;
        float cur = y;
        int length = text.length();
        int start = Math.min(Math.max(charStart, 0), length);
        while (start < length) {
            if (cur + textHeight > limit) {
                split = start;
                break;
            }
            int count = width > 0 ? paint.breakText(text, start, length, true, width, null) : length - start;
            if (count <= 0) {
                count = 1;
            }
            // a line that ends inside a word breaks after the word before it, when there is one
            int wordEnd = text.lastIndexOf(' ', start + count);
            if (start + count < length && text.charAt(start + count) != ' ' && wordEnd > start) {
                count = wordEnd + 1 - start;
            }
            laid.add(new int[]{start, start + count});
            cur += textHeight + space;
            start += count;
        }
        float bottom = laid.isEmpty() ? y : cur - space;
        if (!dryRun) {
            top = y;
            lines.clear();
            lines.addAll(laid);
            lineHeight = textHeight;
            lineSpace = space;
            ascent = paint.ascent();
            splitPoint = split;
            height = bottom - y;
        }
        // A split paragraph reports the bottom of the line that did not fit, which lies past limit.
        return split == -1 ? bottom : cur + textHeight;
    }

    @Override
    public void draw(TextPage page, Canvas canvas, Paint paint, BookNoteBean selection) {
        float lineTop = top;
        for (int[] line : lines) {
            canvas.drawText(text, line[0], line[1], 0, lineTop - ascent, paint);
            lineTop += lineHeight + lineSpace;
        }
    }

    @Override
    public void fillInfo(TextPage.ParaInfo info, float y) {
        int index = 0;
        float lineTop = top;
        for (int i = 0; i < lines.size(); i++) {
            if (y < lineTop + lineHeight + lineSpace || i == lines.size() - 1) {
                index = i;
                break;
            }
            lineTop += lineHeight + lineSpace;
        }
        info.lineIndex = index;
        info.drawY = lineTop;
    }

    /** True when the paragraph floats and y lies on it. */
    public boolean isFloatAt(int x, float y) {
        return floating && y >= top && y <= getBottom();
    }

    public int getLineCount() {
        return lines.size();
    }

    @Override
    public void recycle() {
        super.recycle();
        lines.clear();
    }
}
