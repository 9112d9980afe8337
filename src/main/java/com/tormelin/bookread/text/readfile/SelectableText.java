package com.tormelin.bookread.text.readfile;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.tormelin.bookread.text.textpanel.TextPage;
import com.tormelin.favorite.data.BookNoteBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Text the reader can select and mark with notes. It keeps a copy of the paint of its layout to
 * measure where characters sit on its lines.
 */
public class SelectableText extends TextElement {
    protected Paint measurePaint;

    public SelectableText() {
    }

    public SelectableText(String text, long startPosition) {
        super(text, startPosition);
    }

    @Override
    public float layout(TextPage page, Paint paint, float y, boolean dryRun, int limit, boolean overflow) {
        if (!dryRun) {
            measurePaint = new Paint(paint);
        }
        return super.layout(page, paint, y, dryRun, limit, overflow);
    }

    /** Top of the text on the page. */
    public float getOffset() {
        return top;
    }

    /**
     * Rectangles of the note's characters on this page, one per line it covers; null when the
     * note does not touch the text shown here.
     */
    public List<Rect> findRects(TextPage page, BookNoteBean note) {
        if (note == null || measurePaint == null || lines.isEmpty()) {
            return null;
        }
        List<Rect> rects = null;
        float lineTop = top;
        for (int[] line : lines) {
            long lineStart = getPosAt(line[0]);
            long lineEnd = getPosAt(line[1]);
            long from = Math.max(lineStart, note.getNoteBeginLocation());
            long to = Math.min(lineEnd, note.getNoteEndLocation());
            if (from < to) {
                int a = line[0] + (int) (from - lineStart);
                int b = line[0] + (int) (to - lineStart);
                float left = measurePaint.measureText(text, line[0], a);
                float right = left + measurePaint.measureText(text, a, b);
                if (rects == null) {
                    rects = new ArrayList<>();
                }
                rects.add(new Rect((int) left, (int) lineTop, (int) Math.ceil(right), (int) Math.ceil(lineTop + lineHeight)));
            }
            lineTop += lineHeight + lineSpace;
        }
        return rects;
    }

    /** Draws the text; a note being selected gets a translucent background under its characters. */
    @Override
    public void draw(TextPage page, Canvas canvas, Paint paint, BookNoteBean selection) {
        List<Rect> rects = selection == null ? null : findRects(page, selection);
        if (rects != null) {
            Paint mark = new Paint();
            mark.setColor(0x553399FF);
            for (Rect rc : rects) {
                canvas.drawRect(rc, mark);
            }
        }
        super.draw(page, canvas, paint, selection);
    }

    @Override
    public void recycle() {
        super.recycle();
        measurePaint = null;
    }
}
