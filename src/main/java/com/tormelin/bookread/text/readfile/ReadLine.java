package com.tormelin.bookread.text.readfile;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tormelin.bookread.text.textpanel.PagebitmapAttachView;
import com.tormelin.bookread.text.textpanel.TextPage;
import com.tormelin.favorite.data.BookNoteBean;

import line.LineContent;
import reader.AdError2;

/**
 * One element of a reader page: a paragraph of text or a block (ad, button, floating view). An
 * element covers the characters [startPosition, endPosition) of the chapter; positions count
 * characters from the chapter start. A paragraph that does not fit on a page is split: the page
 * shows it from charStart up to splitPoint (-1 when it ends on the page) and the next page gets a
 * copy starting at splitPoint.
 */
public abstract class ReadLine {
    /** Id of the page the element was laid out on. */
    public int pageId;

    protected String text = "";
    protected long startPosition;
    protected long endPosition;
    /** First character shown on this page. */
    protected int charStart;
    /** Character where the page breaks the element; -1 when the rest fits on the page. */
    protected int splitPoint = -1;
    /** Top of the element on the page, set by layout. */
    protected float top;
    /** Height taken on the page, set by layout; 0 for an element that shows nothing. */
    protected float height;
    protected boolean paused;
    protected boolean finished;
    protected AdError2 loadCallback;
    protected PagebitmapAttachView attachView;

    protected ReadLine() {
    }

    protected ReadLine(String text, long startPosition) {
        setText(text);
        this.startPosition = startPosition;
        this.endPosition = startPosition + this.text.length();
    }

    /**
     * Lays the element out at y. Returns the y after it; past limit when it does not fit. With
     * dryRun only the height is measured.
     */
    public abstract float layout(TextPage page, Paint paint, float y, boolean dryRun, int limit, boolean overflow);

    /** Draws the element; selection is the note being selected, or null. */
    public abstract void draw(TextPage page, Canvas canvas, Paint paint, BookNoteBean selection);

    /** Index of the paragraph in its chapter, for paragraph comments and marks; -1 when unknown. */
    public int paragraphIndex = -1;
    /** Chapter the element belongs to, set by whoever builds the chapter's elements; may be null. */
    public ChapterInfo chapter;

    public ChapterInfo getChapterInfo() {
        return chapter;
    }

    public String getRawText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    /** The text this page shows of the element, from charStart to the split point or the end. */
    public LineContent getLineContent() {
        int end = splitPoint == -1 ? text.length() : Math.min(splitPoint, text.length());
        return new LineContent(text.substring(Math.min(Math.max(charStart, 0), end), end));
    }

    /** The text shown from the character under the point to the end of what this page shows. */
    public String readText(float x, float y) {
        int end = splitPoint == -1 ? text.length() : Math.min(splitPoint, text.length());
        int start = Math.min(Math.max(charStart, 0), end);
        return text.substring(start, end);
    }

    public float getHeight() {
        return height;
    }

    public float getTop() {
        return top;
    }

    public float getBottom() {
        return top + height;
    }

    public int getCharCount() {
        return text.length();
    }

    public int getCharStart() {
        return charStart;
    }

    public void setCharStart(int charStart) {
        this.charStart = charStart;
    }

    public int getSplitPoint() {
        return splitPoint;
    }

    public long getStartPosition() {
        return startPosition;
    }

    public long getEndPosition() {
        return endPosition;
    }

    /** Chapter position of a character of the element, kept within the element. */
    public long getPosAt(int charIndex) {
        long pos = startPosition + Math.max(charIndex, 0);
        return Math.min(pos, endPosition);
    }

    /** Position of the character lineOffset characters after the first one shown here. */
    public long findOffset(int lineOffset, boolean isDraw) {
        return getPosAt(indexAt(charStart + lineOffset));
    }

    /** The character index kept within what the page shows, [charStart, charCount - 1]. */
    public int indexAt(int index) {
        int last = getCharCount() - 1;
        if (index > last) {
            index = last;
        }
        if (index < charStart) {
            index = charStart;
        }
        return Math.max(index, 0);
    }

    public boolean isBlank() {
        return text.trim().length() == 0;
    }

    /** True for elements that span the whole page width (ads, floating views). */
    public boolean isFullWidth() {
        return false;
    }

    /** True when the element may be split across pages. */
    public boolean canBreak() {
        return false;
    }

    /** Fills the line of the element under y; elements without lines give their top. */
    public void fillInfo(TextPage.ParaInfo info, float y) {
        info.lineIndex = 0;
        info.drawY = top;
    }

    public void setLoadCallback(AdError2 loadCallback) {
        this.loadCallback = loadCallback;
    }

    /** Called when the page is shown with a view to hold real views. */
    public void attach(PagebitmapAttachView view) {
        this.attachView = view;
    }

    public void detach() {
        this.attachView = null;
    }

    public void pause() {
        paused = true;
    }

    /** Called once layout of the page is done. */
    public void finish() {
        finished = true;
        paused = false;
    }

    /** Reports the element's exposure; plain elements have nothing to report. */
    public void expose() {
    }

    /** Frees what the element cached for drawing; it can be laid out again. */
    public void recycle() {
        finished = false;
    }

    /** Frees the element's cached data and views, as recycle and detach. */
    public void recycleSelf() {
        recycle();
        detach();
    }

    /** Drops everything when the page is cleared. */
    public void release() {
        recycleSelf();
        loadCallback = null;
        height = 0;
        top = 0;
    }
}
