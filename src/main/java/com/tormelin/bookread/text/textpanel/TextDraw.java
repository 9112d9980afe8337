/*
 * Lays out one chapter's text into a doubly linked chain of TextPage objects and shows one page at
 * a time, turning pages by following prePage and nextPage. showChapter stores the text and runs
 * layoutChapter, which builds the chain and hands the chosen page to setCurrentPage; size changes
 * and relayout requests repeat that layout from the page on screen. Touches go through
 * TouchHelper: a tap is first tested against saved notes and then against the thirds of the width,
 * and a long press turns a line into a new note. The chapter's notes load on a background executor
 * and come back to the UI thread through post before the pages refresh their marks. Most state
 * flags are set by the reader and only stored or read back here.
 */
package com.tormelin.bookread.text.textpanel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.tormelin.BookNoteHelper;
import com.tormelin.bookread.text.NoteSaveCallback;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.bookread.text.readfile.ReadLine;
import com.tormelin.bookread.text.readfile.SelectableText;
import com.tormelin.favorite.data.BookNoteBean;
import com.tormelin.net.utils.NetExecutors;
import com.tormelin.setting.ReadSettings;

import display.DensityUtil;
import readerview.PageInvalidator;
import readerview.TouchHelper;
import readerview.WaterMarkPaintHelper;
import y1.ScreenInfo;

/**
 * The reading view: shows the current {@link TextPage}, turns pages, keeps the text selection and
 * the flags of the panels drawn over it (menu, settings, listen, brightness, popups). A long press
 * selects the paragraph under it for the reader's note menu; saved notes are highlighted, and a tap
 * on one asks for its edit menu.
 */
public class TextDraw extends View implements NoteSaveCallback, y1.PageView {

    /** Told when the view gets a new size, so page geometry can be rebuilt. */
    public interface SizeChangeListener {
        void onSizeChanged(int width, int height);
    }

    /** Holds the page that is on screen. */
    public class PageHolder {
        public TextPage page;

        /**
         * Goes through setCurrentPage rather than writing the field, so the old page's elements
         * are detached, the attach group is bound and page switches are reported.
         */
        public void setPage(TextPage page) {
            TextDraw.this.setCurrentPage(page);
        }

        public TextPage getPage() {
            return page;
        }
    }

    public final PageHolder pageHolder = new PageHolder();
    public final Scroller scroller;
    /**
     * Receives every touch from onTouchEvent and reports taps, drags and long presses to the
     * listener set in the constructor.
     */
    public TouchHelper touchHelper;
    public SizeChangeListener sizeChangeListener;
    public PanelManager.DisplayInfoListener displayInfoListener;
    public PageInvalidator pageInvalidator;
    public WaterMarkPaintHelper waterMarkPaintHelper;
    public com.tormelin.bookread.text.PageSwitchHandler pageSwitchListener;
    public Handler toolControlHandler;
    public ViewGroup pageAttachGroup;
    /**
     * Set by highlightRect and emptied by clearSelection and clearDrawing.
     */
    public final Rect highlight = new Rect();

    /** Scroll-mode pages, first visible page first. */
    public TextPage scrollPage;
    /**
     * Follows the index of the page on screen, set by setCurrentPage; getPageOffset and
     * getPagePosition return it.
     */
    public int pageIndex;
    public int pageMargin;

    /**
     * Panel and mode flags written by the reader through the setters below; isTouchLocked and
     * isPageLocked combine some of them.
     */
    public boolean popWndShowing;
    public boolean waiting;
    public boolean loading;
    public boolean menuShow;
    public boolean settingPanelShow;
    public boolean listenSettingShow;
    public boolean brightShow;
    public boolean rollingShow;
    public boolean noting;
    public boolean noteEditing;
    public boolean jumping;
    public boolean action;
    public boolean paused;
    public boolean drawingPaused;
    /**
     * Set by prepareLayout and cleared when layoutChapter finishes or the next onDraw runs;
     * isLayoutReady and isPageLocked read it.
     */
    public boolean layouting;
    public boolean selectMode;
    public boolean listenMode;
    public boolean percentInvalid;
    /**
     * Set by prepareLayout and requestRelayout, and cleared once layoutChapter has built the
     * pages.
     */
    public boolean needRelayout;

    /** Selection, in chapter character offsets; -1 when nothing is selected. */
    public int selectionStart = -1;
    public int selectionEnd = -1;
    /**
     * In view coordinates, with the top padding already added: the bounds of the line picked by a
     * long press or of the tapped note's rectangle.
     */
    public float selectionTop;
    public float selectionBottom;
    /**
     * The note built from a long press or the saved note that was tapped; onDraw hands it to the
     * page's drawElements, and clearSelection drops it.
     */
    public BookNoteBean selectedNote;

    public TextDraw(Context context) {
        this(context, null);
    }

    public TextDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
        // the page's text begins below the top area, in which the top-of-page widgets sit
        setPadding(getPaddingLeft(), ScreenInfo.statusBarHeight + DensityUtil.dpToPixel(ReadSettings.getInstance().getTopAreaHeight()),
                getPaddingRight(), getPaddingBottom());
        // Drives the animated scrolls of scrollBy; computeScroll reads its position on each frame.
        scroller = new Scroller(context);
        touchHelper = new TouchHelper(context);
        touchHelper.setListener(new TouchHelper.Listener() {
            @Override
            public void onTap(float x, float y) {
                // Notes take the tap first, so a tap on highlighted text never turns the page.
                if (tapNotes(x, y)) {
                    return;
                }
                // the left third turns back, the right third forward, the centre opens the menu
                if (x < getWidth() / 3f) {
                    // With a view 1080 px wide, x below 360 turns back, x above 720 turns forward
                    // and anything from 360 to 720 goes to the centre listener.
                    turnPrevPage(true);
                } else if (x > getWidth() * 2 / 3f) {
                    turnNextPage(true, true);
                } else if (displayInfoListener != null) {
                    displayInfoListener.onCenterClick(TextDraw.this);
                }
            }

            @Override
            public void onDrag(float dx, float dy) {
            }

            @Override
            public void onLongPress(float x, float y) {
                // Only y counts: the whole line under the press is selected, wherever along it the
                // finger is.
                selectParagraphAt(y);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to TouchHelper, and its result decides whether this view consumes the
        // event.
        return touchHelper.onTouchEvent(event);
    }

    // ---- listeners and helpers ----

    public void setSizeChangeListener(SizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }

    public void setDisplayInfoListener(PanelManager.DisplayInfoListener listener) {
        this.displayInfoListener = listener;
    }

    public void setPageInvalidator(PageInvalidator invalidator) {
        this.pageInvalidator = invalidator;
    }

    public void setWaterMarkPaintHelper(WaterMarkPaintHelper helper) {
        this.waterMarkPaintHelper = helper;
    }

    public void setPageSwitchListener(com.tormelin.bookread.text.PageSwitchHandler listener) {
        this.pageSwitchListener = listener;
    }

    public void setToolControlHandler(Handler handler) {
        this.toolControlHandler = handler;
    }

    /**
     * The group must not be null. Pages shown later attach their own views to it only when it is a
     * PagebitmapAttachView; it takes the top padding this view's constructor set.
     */
    public void setPageAttachGroup(ViewGroup group) {
        this.pageAttachGroup = group;
        // the page's views lie on its lines: their group begins where the page's text does
        group.setPadding(group.getPaddingLeft(), getPaddingTop(), group.getPaddingRight(), group.getPaddingBottom());
    }

    public TouchHelper getTouchHelper() {
        return touchHelper;
    }

    public PageHolder getPageHolder() {
        return pageHolder;
    }

    // ---- pages ----

    public void setCurrentPage(TextPage page) {
        TextPage old = pageHolder.page;
        // Setting the same page object again leaves its elements attached; only a page being
        // replaced is detached.
        if (old != null && old != page && old.elements != null) {
            for (ReadLine element : old.elements) {
                element.detach();
            }
        }
        // the page's own views (chapter-end blocks) go on the group laid over the page
        if (page != null && pageAttachGroup instanceof PagebitmapAttachView) {
            // The page is bound to the overlay group and its views attached before it becomes
            // current.
            page.attachView = (PagebitmapAttachView) pageAttachGroup;
            page.attachElements();
        }
        pageHolder.page = page;
        if (page != null) {
            // A null page keeps the previous index.
            pageIndex = page.index;
        }
        invalidatePage(true);
        // a new layout of the page on screen is no page switch
        boolean switched = page != null && (old == null || old.chapter != page.chapter || old.index != page.index);
        // A relayout that builds a new page object with the same chapter and index, e.g. index 0
        // after a font change, reports nothing; moving from index 3 to 4 reports the new page.
        if (switched && pageSwitchListener != null) {
            pageSwitchListener.onPageSwitched(page);
        }
    }

    /** The page on screen; in scroll mode ({@code scroll} true) the first visible page. */
    public TextPage getCurrentPage(boolean scroll) {
        // With scroll false, or before any scroll page is set, the held page is returned.
        if (scroll && scrollPage != null) {
            return scrollPage;
        }
        return pageHolder.page;
    }

    /** The state the pages are drawn in; the reader applies a new one when the font size changes. */
    private final com.tormelin.bookread.text.TextPageHelper pageHelper = new com.tormelin.bookread.text.TextPageHelper();

    public com.tormelin.bookread.text.TextPageHelper getPageHelper() {
        return pageHelper;
    }

    public NoteHelper getNoteHelper() {
        TextPage page = pageHolder.page;
        return page == null ? null : page.getNoteHelper();
    }

    public int getChapterIndex() {
        TextPage page = pageHolder.page;
        // -1 when no page is shown or the page has no chapter.
        return page == null || page.chapter == null ? -1 : page.chapter.chapterIndex;
    }

    public ChapterInfo getSelectedChapter() {
        TextPage page = pageHolder.page;
        return page == null ? null : page.chapter;
    }

    public BookNoteBean getSelectedNote() {
        return selectedNote;
    }

    public boolean isFirstPage() {
        TextPage page = pageHolder.page;
        // && binds tighter than ||: true with no page, or when there is no previous page and the
        // index is 0.
        return page == null || page.prePage == null && page.index == 0;
    }

    public boolean isLastPage() {
        TextPage page = pageHolder.page;
        // getEndReached is set by layoutChapter only on the chapter's last page, so this is true
        // there or when no page is shown.
        return page == null || page.nextPage == null && page.getEndReached();
    }

    public void setPageIndex(int index) {
        this.pageIndex = index;
    }

    public float getPageOffset() {
        // The whole-number page index widened to float; there is no fraction for a part-turned
        // page.
        return pageIndex;
    }

    public int getPagePosition() {
        return pageIndex;
    }

    /** Moves to the next page; returns false on the last page, whose chapter listener is told. */
    public boolean turnNextPage(boolean animate, boolean byUser) {
        TextPage page = pageHolder.page;
        if (page == null || page.nextPage == null) {
            // With no page, onTurnPastChapter does nothing, so false comes back without telling
            // any listener.
            onTurnPastChapter(page, true);
            return false;
        }
        // A turn without animation first stops any scroll in progress so the new page is not moved
        // by it.
        if (!animate) {
            abortAnimation();
        }
        setCurrentPage(page.nextPage);
        return true;
    }

    /** Moves to the previous page; returns false on the first page, whose chapter listener is told. */
    public boolean turnPrevPage(boolean animate) {
        TextPage page = pageHolder.page;
        if (page == null || page.prePage == null) {
            onTurnPastChapter(page, false);
            return false;
        }
        if (!animate) {
            abortAnimation();
        }
        setCurrentPage(page.prePage);
        return true;
    }

    /** Turns a page inside the current chapter only; false when the chapter edge is reached. */
    public boolean flipInChapter(boolean next) {
        TextPage page = pageHolder.page;
        if (page == null) {
            return false;
        }
        TextPage target = next ? page.nextPage : page.prePage;
        // Pages are compared by chapter object identity; layoutChapter gives every page of one
        // layout the same chapter object.
        if (target == null || target.chapter != page.chapter) {
            return false;
        }
        setCurrentPage(target);
        return true;
    }

    public void scrollNextPage(boolean animate) {
        // One content height, i.e. the view height less top and bottom padding, counts as one page
        // of scrolling.
        scrollBy(getContentHeightInt(), animate);
    }

    public void scrollPrevPage(boolean animate) {
        scrollBy(-getContentHeightInt(), animate);
    }

    private void scrollBy(int dy, boolean animate) {
        if (animate) {
            // The scroll runs over the Scroller's default duration; computeScroll moves the view
            // on each frame until it ends.
            scroller.startScroll(0, getScrollY(), 0, dy);
            postInvalidate();
        } else {
            // An instant scroll is clamped so its offset is never above the top.
            scrollTo(0, Math.max(0, getScrollY() + dy));
        }
    }

    public void scrollToOffset(int offset) {
        abortAnimation();
        scrollTo(0, Math.max(0, offset));
    }

    public int getScrollOffset() {
        return getScrollY();
    }

    public boolean isScrollAligned() {
        int h = getContentHeightInt();
        // Aligned when the offset is a whole number of content heights, e.g. height 1600 and
        // scrollY 3200; with no height yet it counts as aligned.
        return h <= 0 || getScrollY() % h == 0;
    }

    @Override
    public void computeScroll() {
        // The framework calls this while drawing; each step moves the view and asks for another
        // frame until the Scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    public boolean isAnimating() {
        return !scroller.isFinished();
    }

    public void abortAnimation() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    public void stopAnimation() {
        abortAnimation();
        invalidate();
    }

    // ---- positions of the page on screen ----

    public long getPageStartPosition() {
        TextPage page = pageHolder.page;
        // 0 when no page is shown or the page has no lines.
        if (page == null || page.elements.isEmpty()) {
            return 0L;
        }
        return page.elements.getFirst().getStartPosition();
    }

    public long getPageEndPosition() {
        TextPage page = pageHolder.page;
        if (page == null || page.elements.isEmpty()) {
            return 0L;
        }
        return page.elements.getLast().getEndPosition();
    }

    public long getPageStartLocation() {
        TextPage page = pageHolder.page;
        return page == null ? 0L : page.getPageStart();
    }

    public long getPageEndLocation() {
        TextPage page = pageHolder.page;
        // The end is the start of the next page when there is one, otherwise the end position of
        // this page's last line.
        return page == null || page.nextPage == null ? getPageEndPosition() : page.nextPage.getPageStart();
    }

    public int getPageStartOffset() {
        TextPage page = pageHolder.page;
        return page == null || page.elements.isEmpty() ? 0 : page.elements.getFirst().getCharStart();
    }

    public int getPageEndOffset() {
        TextPage page = pageHolder.page;
        if (page == null || page.elements.isEmpty()) {
            return 0;
        }
        ReadLine last = page.elements.getLast();
        // One past the last character: a last line starting at 120 with 30 characters gives 150.
        return last.getCharStart() + last.getCharCount();
    }

    public int getPageStartLine() {
        return 0;
    }

    public int getPageEndLine() {
        TextPage page = pageHolder.page;
        // Index of the page's last line; 0 for a page with no lines.
        return page == null ? 0 : Math.max(0, page.elements.size() - 1);
    }

    public String getPageText() {
        TextPage page = pageHolder.page;
        if (page == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (ReadLine line : page.elements) {
            // Lines are joined with nothing between them.
            sb.append(line.getLineContent().getText());
        }
        return sb.toString();
    }

    // In scroll mode the first visible page stands for the start and the page {@code count}
    // pages further for the end.
    private TextPage scrollPageAt(int count) {
        TextPage page = getCurrentPage(true);
        // count 1 gives the first visible page; count 3 walks two pages on, stopping early at the
        // end of the chain.
        for (int i = 1; page != null && i < count && page.nextPage != null; i++) {
            page = page.nextPage;
        }
        return page;
    }

    public long getScrollStartPosition() {
        TextPage page = scrollPageAt(1);
        return page == null || page.elements.isEmpty() ? 0L : page.elements.getFirst().getStartPosition();
    }

    public long getScrollEndPosition(int count) {
        TextPage page = scrollPageAt(count);
        return page == null || page.elements.isEmpty() ? 0L : page.elements.getLast().getEndPosition();
    }

    public long getScrollStartLocation() {
        TextPage page = scrollPageAt(1);
        return page == null ? 0L : page.getPageStart();
    }

    public long getScrollEndLocation(int count) {
        TextPage page = scrollPageAt(count);
        // Uses the start position of the count-th page.
        return page == null ? 0L : page.getPageStart();
    }

    public int getScrollStartOffset() {
        TextPage page = scrollPageAt(1);
        return page == null || page.elements.isEmpty() ? 0 : page.elements.getFirst().getCharStart();
    }

    public int getScrollEndOffset(int count) {
        TextPage page = scrollPageAt(count);
        if (page == null || page.elements.isEmpty()) {
            return 0;
        }
        ReadLine last = page.elements.getLast();
        return last.getCharStart() + last.getCharCount();
    }

    public int getScrollStartLine() {
        return 0;
    }

    public int getScrollEndLine(int count) {
        TextPage page = scrollPageAt(count);
        return page == null ? 0 : Math.max(0, page.elements.size() - 1);
    }

    public String getScrollText() {
        StringBuilder sb = new StringBuilder();
        TextPage page = getCurrentPage(true);
        // Raw text of the first visible page and the one after it, at most two pages; lines
        // without raw text are skipped.
        for (int i = 0; page != null && i < 2; i++, page = page.nextPage) {
            for (ReadLine line : page.elements) {
                if (line.getRawText() != null) {
                    sb.append(line.getRawText());
                }
            }
        }
        return sb.toString();
    }

    public long getStartPosition() {
        return getPageStartPosition();
    }

    public long getEndPosition() {
        return getPageEndPosition();
    }

    public int getStartOffset() {
        // A selection, when set, overrides the page start.
        return selectionStart >= 0 ? selectionStart : getPageStartOffset();
    }

    public int getEndOffset() {
        return selectionEnd >= 0 ? selectionEnd : getPageEndOffset();
    }

    public int getFlipStartOffset() {
        return getPageStartOffset();
    }

    public int getFlipEndOffset() {
        return getPageEndOffset();
    }

    public long getReadPosition() {
        return getPageStartPosition();
    }

    public int getReadOffset() {
        return getPageStartOffset();
    }

    /** Share of the chapter read up to the end of the page, 0..1. */
    public float getReadPercent() {
        TextPage page = pageHolder.page;
        if (page == null) {
            return 0f;
        }
        // index counts this page and every page before it, count the whole chain: page 3 of 5
        // gives 3 / 5 = 0.6, and the last page always gives 1, so the result lies in (0, 1].
        int count = 1;
        int index = 1;
        for (TextPage p = page.prePage; p != null; p = p.prePage) {
            count++;
            index++;
        }
        for (TextPage p = page.nextPage; p != null; p = p.nextPage) {
            count++;
        }
        return (float) index / count;
    }

    public ReadLine getNoteLine(BookNoteBean note) {
        TextPage page = pageHolder.page;
        if (page == null || note == null) {
            return null;
        }
        for (ReadLine line : page.elements) {
            // The first line whose position range, both ends included, holds the note's begin
            // location.
            if (line.getStartPosition() <= note.getNoteBeginLocation() && note.getNoteBeginLocation() <= line.getEndPosition()) {
                return line;
            }
        }
        return null;
    }

    public StringBuilder getNoteText(BookNoteBean note) {
        StringBuilder sb = new StringBuilder();
        TextPage page = pageHolder.page;
        if (page == null || note == null) {
            return sb;
        }
        for (ReadLine line : page.elements) {
            // A line is kept when it overlaps the note's range, both ends included.
            if (line.getEndPosition() >= note.getNoteBeginLocation() && line.getStartPosition() <= note.getNoteEndLocation()
                    && line.getRawText() != null) {
                sb.append(line.getRawText());
            }
        }
        return sb;
    }

    // ---- geometry ----

    public int getPageMargin() {
        return pageMargin;
    }

    public float getContentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    public float getContentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int getContentHeightInt() {
        return (int) getContentHeight();
    }

    /** Size of the text area once the paddings and both margins are taken away. */
    public float calculateLayoutSize(int paddingH, int paddingV, int marginStart, int marginEnd) {
        // Returns width times height, an area in square pixels: 1080 by 1920 with paddings 40 and
        // 60 and margins 20 and 20 gives 960 × 1800 = 1,728,000.
        return (getWidth() - 2 * paddingH - marginStart - marginEnd) * (float) (getHeight() - 2 * paddingV);
    }

    public float toScreenY(float y) {
        int[] xy = new int[2];
        // Adds the view's top on screen and takes off the scroll: y 100 with the view at 200 and
        // scrollY 50 gives 250.
        getLocationOnScreen(xy);
        return xy[1] + y - getScrollY();
    }

    public float getSelectionTop() {
        return selectionTop;
    }

    public float getSelectionBottom() {
        return selectionBottom;
    }

    public void highlightRect(Rect rect) {
        if (rect == null) {
            highlight.setEmpty();
        } else {
            highlight.set(rect);
        }
        invalidate();
    }

    public boolean isLayoutReady() {
        return getWidth() > 0 && getHeight() > 0 && !layouting;
    }

    public boolean isLayouting() {
        return layouting;
    }

    public void prepareLayout() {
        // Marks the pages as stale until layoutChapter or the next onDraw clears layouting.
        layouting = true;
        needRelayout = true;
    }

    public void requestRelayout() {
        needRelayout = true;
        TextPage page = pageHolder.page;
        if (page != null) {
            page.needsRelayout = true;
        }
        // Pages are rebuilt only once a chapter has been shown, keeping the reader at the current
        // page's start, or at the offset last asked for when no page is on screen.
        if (shownText != null) {
            layoutChapter(page == null ? pendingOffset : page.getPageStart());
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The pages are rebuilt before the listener is told, so it already sees pages of the new
        // size.
        if (shownText != null) {
            TextPage page = pageHolder.page;
            layoutChapter(page == null ? pendingOffset : page.getPageStart());
        }
        // The listener hears only of a real change of width or height.
        if (sizeChangeListener != null && (w != oldw || h != oldh)) {
            sizeChangeListener.onSizeChanged(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any draw ends the layout state, even one skipped because drawing is paused.
        layouting = false;
        // While paused, the method returns before painting anything, the background included.
        if (drawingPaused) {
            return;
        }
        ReadSettings settings = ReadSettings.getInstance();
        canvas.drawColor(settings.getBgColor());
        TextPage page = pageHolder.page;
        if (page != null) {
            android.graphics.Paint paint = getPaint();
            paint.setColor(settings.getTextColor());
            canvas.save();
            // Mark rectangles and lines are in content coordinates, so the canvas is moved by the
            // paddings first.
            canvas.translate(getPaddingLeft(), getPaddingTop());
            NoteHelper notes = page.getNoteHelper();
            // Marks are drawn before the text so the text lies on top; null marks, before
            // setMarks, and hidden notes draw none.
            if (notes.visible && notes.getMarks() != null) {
                for (NoteHelper.Mark mark : notes.getMarks()) {
                    markPaint.setColor(mark.color);
                    canvas.drawRect(mark.rect, markPaint);
                }
            }
            page.drawElements(canvas, paint, selectedNote);
            canvas.restore();
        }
    }

    // ---- the chapter on screen, laid out in pages ----

    /** Told when a turn goes past the first or the last page of the chapter on screen. */
    public interface ChapterTurnListener {
        void onTurnPastChapter(ChapterInfo chapter, boolean next);
    }

    public ChapterTurnListener chapterTurnListener;
    /**
     * shownText stays null until the first showChapter; requestRelayout and onSizeChanged use it
     * to decide whether there is anything to lay out.
     */
    private ChapterInfo shownChapter;
    private String shownText;
    /**
     * The offset layoutChapter was last asked for; it is used again when no page is on screen,
     * e.g. when the view got its size only after showChapter.
     */
    private long pendingOffset;

    public void setChapterTurnListener(ChapterTurnListener listener) {
        this.chapterTurnListener = listener;
    }

    private void onTurnPastChapter(TextPage page, boolean next) {
        // Without a page or a chapter nobody is told.
        if (chapterTurnListener != null && page != null && page.chapter != null) {
            chapterTurnListener.onTurnPastChapter(page.chapter, next);
        }
    }

    /** The text of the chapter on screen, or null. */
    public String getChapterText() {
        return shownText;
    }

    /**
     * Shows the chapter's text in pages of this view's size, in the reader's text size, on the page
     * holding the character offset (-1: the last page). Before the view has a size the pages are
     * laid out once it gets one.
     */
    public void showChapter(ChapterInfo chapter, String text, long offset) {
        shownChapter = chapter;
        // Null text becomes empty, which still lays out one page with no text lines.
        shownText = text == null ? "" : text;
        // A running scroll is stopped so it does not move the new pages.
        abortAnimation();
        layoutChapter(offset);
        if (chapter != null) {
            // The query runs off the UI thread; its result is stored on the chapter object
            // captured here, whichever chapter is on screen by then, and the marks refresh on the
            // UI thread.
            NetExecutors.background().execute(() -> {
                java.util.List<BookNoteBean> notes = BookNoteHelper.queryNotes(chapter.bookId, chapter.path,
                        chapter.bookVersion, chapter.bookType, chapter.chapterId);
                post(() -> {
                    chapter.notes = notes;
                    refreshNoteMarks();
                });
            });
        }
    }

    /** The note marks of the chapter's pages follow its notes. */
    private void refreshNoteMarks() {
        TextPage page = pageHolder.page;
        // Walks back to the chapter's first page so every page of the chain refreshes its notes,
        // not only the current one and those after it.
        while (page != null && page.prePage != null) {
            page = page.prePage;
        }
        for (; page != null; page = page.nextPage) {
            page.refreshNotes();
        }
        invalidate();
    }

    /**
     * A long press selects the paragraph under it as a new note in the colour chosen last, and
     * asks the reader for its note menu (message 100005 of the tool handler).
     */
    private void selectParagraphAt(float y) {
        TextPage page = pageHolder.page;
        if (page == null || toolControlHandler == null) {
            return;
        }
        // The press is moved into content coordinates, the same ones as the lines' top and bottom.
        float top = y - getPaddingTop();
        for (ReadLine line : page.elements) {
            // Only selectable lines count, with both bounds included; the first matching line
            // wins.
            if (line instanceof SelectableText && top >= line.getTop() && top <= line.getBottom()) {
                BookNoteBean note = new BookNoteBean();
                note.setNoteBeginLocation(line.getStartPosition());
                note.setNoteEndLocation(line.getEndPosition());
                note.setColor(ReadSettings.getInstance().getColorIndex());
                note.setContent(line.getRawText());
                selectedNote = note;
                // The long positions are narrowed to int for the selection offsets.
                selectionStart = (int) line.getStartPosition();
                selectionEnd = (int) line.getEndPosition();
                selectionTop = line.getTop() + getPaddingTop();
                selectionBottom = line.getBottom() + getPaddingTop();
                // The note and its chapter are stored as current before the message is queued.
                BookNoteHelper.setCurrent(note, page.chapter);
                invalidate();
                toolControlHandler.sendEmptyMessage(100005);
                return;
            }
        }
    }

    /**
     * A tap on noted text asks the reader for the note's edit menu (message 100006), or, under
     * several notes, for their list (100007 with their ids, comma separated). False off the notes.
     */
    private boolean tapNotes(float x, float y) {
        TextPage page = pageHolder.page;
        // Until the chapter's notes have loaded, every tap goes on to page turning.
        if (page == null || page.chapter == null || page.chapter.notes == null || toolControlHandler == null) {
            return false;
        }
        java.util.List<BookNoteBean> hit = new java.util.ArrayList<>();
        Rect hitRect = null;
        for (BookNoteBean note : page.chapter.notes) {
            for (ReadLine line : page.elements) {
                // Each note is tested against each line's rectangles for it; lines that are not
                // selectable give none.
                java.util.List<Rect> rects = line instanceof SelectableText ? ((SelectableText) line).findRects(page, note) : null;
                for (Rect rect : rects == null ? java.util.Collections.<Rect>emptyList() : rects) {
                    // The tap is moved into content coordinates; a note is counted once however
                    // many of its rectangles hold the tap, and hitRect keeps the last one that
                    // matched.
                    if (!hit.contains(note) && rect.contains((int) x - getPaddingLeft(), (int) y - getPaddingTop())) {
                        hit.add(note);
                        hitRect = rect;
                    }
                }
            }
        }
        // With one note hit, the selection bounds come from its rectangle before the edit menu is
        // asked for.
        if (hit.size() == 1) {
            selectedNote = hit.get(0);
            selectionTop = hitRect.top + getPaddingTop();
            selectionBottom = hitRect.bottom + getPaddingTop();
            setNoteEditing(true);
            toolControlHandler.sendEmptyMessage(100006);
        } else if (hit.size() > 1) {
            // Notes with ids 12 and 40 under the same tap are sent as the text "12,40".
            StringBuilder ids = new StringBuilder();
            for (BookNoteBean note : hit) {
                ids.append(ids.length() > 0 ? "," : "").append(note.getId());
            }
            toolControlHandler.obtainMessage(100007, ids.toString()).sendToTarget();
        }
        // True whenever any note was hit, so the tap does not also turn the page.
        return !hit.isEmpty();
    }

    /** A note of the chapter on screen was saved: it is highlighted with the others. */
    @Override
    public void onNoteSaved(BookNoteBean bean, boolean success) {
        // Failed saves, and saves while no chapter is shown, change nothing.
        if (success && shownChapter != null) {
            shownChapter.attachNote(bean);
            refreshNoteMarks();
        }
    }

    private void layoutChapter(long offset) {
        // The offset is stored before the size check, so a call made before the view has a size is
        // repeated by onSizeChanged.
        pendingOffset = offset;
        int width = (int) getContentWidth();
        int height = (int) getContentHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        android.graphics.Paint paint = getPaint();
        // The text size is read from the settings in sp and turned into pixels on every layout, so
        // a new size takes effect on the next relayout.
        paint.setTextSize(android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP,
                ReadSettings.getInstance().getTextSize(), getResources().getDisplayMetrics()));
        // Space between paragraphs: a 48 px text size gives 28.8 px.
        float gap = paint.getTextSize() * 0.6f;
        java.util.List<TextPage> pages = new java.util.ArrayList<>();
        TextPage page = new TextPage(width, height, height);
        float y = 0;
        long pos = 0;
        // The limit -1 keeps trailing empty paragraphs, so every newline still counts in pos:
        // "ab\n\ncd" gives "ab" at 0, "" at 3 and "cd" at 4.
        for (String paragraph : shownText.split("\n", -1)) {
            int charStart = 0;
            // A blank or whitespace-only paragraph makes no element but still moves pos on.
            while (!paragraph.trim().isEmpty()) {
                com.tormelin.bookread.text.readfile.TextElement element = new SelectableText(paragraph, pos);
                element.chapter = shownChapter;
                element.setCharStart(charStart);
                float next = page.layoutElement(element, y, paint);
                // Taken before the element is added, to know whether the page held anything before
                // this element.
                boolean emptyPage = !page.hasElements();
                page.addElement(element);
                // No split means the rest of the paragraph fit. A split at the very start of an
                // empty page means nothing fits even on a fresh page; the element stays and the
                // loop ends, otherwise the same text would be tried on new pages forever.
                if (element.getSplitPoint() == -1 || element.getSplitPoint() == charStart && emptyPage) {
                    y = next + gap;
                    break;
                }
                // The element was added to the full page before this point; the rest of the
                // paragraph continues from the split point at the top of a new page.
                charStart = element.getSplitPoint();
                pages.add(page);
                page = new TextPage(width, height, height);
                y = 0;
            }
            pos += paragraph.length() + 1;
        }
        for (ReadLine block : chapterEndBlocks()) {
            // A block that would run past the page height starts a new page, unless the current
            // page is still empty.
            if (page.hasElements() && page.measureElement(block, y, paint, true) > height) {
                pages.add(page);
                page = new TextPage(width, height, height);
                y = 0;
            }
            y = page.layoutElement(block, y, paint) + gap;
            page.addElement(block);
        }
        // The last page is kept when it has content, or when no page was made at all, so there is
        // always at least one page.
        if (page.hasElements() || pages.isEmpty()) {
            pages.add(page);
        }
        // The last page is the default target, so an offset of -1 or one past the text shows the
        // last page.
        TextPage target = pages.get(pages.size() - 1);
        for (int i = 0; i < pages.size(); i++) {
            TextPage p = pages.get(i);
            p.index = i;
            p.chapter = shownChapter;
            p.prePage = i > 0 ? pages.get(i - 1) : null;
            p.nextPage = i + 1 < pages.size() ? pages.get(i + 1) : null;
            p.setEndReached(p.nextPage == null);
            // The first page whose next page starts after the offset wins, and the target check
            // keeps later pages from replacing it: with pages starting at 0, 500 and 1000, offset
            // 700 picks the second page.
            if (offset >= 0 && target == pages.get(pages.size() - 1) && p.nextPage != null
                    && offset < p.nextPage.getPageStart()) {
                target = p;
            }
        }
        // The flags are cleared before setCurrentPage so listeners told of the switch see a
        // finished layout.
        needRelayout = false;
        layouting = false;
        setCurrentPage(target);
    }

    /** What follows the chapter's text on its last page: the server's prompt to remove adverts. */
    private java.util.List<ReadLine> chapterEndBlocks() {
        // At most one block, made only when the chapter carries a chapterEndDelAd.
        java.util.List<ReadLine> blocks = new java.util.ArrayList<>();
        if (shownChapter != null && shownChapter.chapterEndDelAd != null) {
            blocks.add(new com.tormelin.bookread.text.readfile.RemoveAdHolder(getContext(), new StringBuffer(),
                    shownChapter.chapterEndDelAd, this));
        }
        return blocks;
    }

    /**
     * One paint is shared by layout measurement and text drawing; marks use their own so their
     * colour does not change the text's.
     */
    private final android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
    private final android.graphics.Paint markPaint = new android.graphics.Paint();

    private android.graphics.Paint getPaint() {
        return paint;
    }

    // ---- selection ----

    public boolean isSelecting() {
        // True while selection offsets are set, whether select mode is on or not.
        return selectionStart >= 0;
    }

    public boolean isSelectingText() {
        return selectMode && selectionStart >= 0;
    }

    public boolean isInSelectMode() {
        return selectMode;
    }

    /**
     * Also drops the selected note and the highlight, so a later draw shows neither.
     */
    public void clearSelection() {
        selectionStart = selectionEnd = -1;
        selectedNote = null;
        highlight.setEmpty();
        invalidate();
    }

    public void exitSelectMode() {
        selectMode = false;
        clearSelection();
    }

    public void exitListenMode() {
        listenMode = false;
        invalidate();
    }

    // ---- state flags ----

    public boolean isPopupShowing() {
        return popWndShowing;
    }

    public void setPopWndShowing(boolean showing) {
        this.popWndShowing = showing;
    }

    public boolean isTouchLocked() {
        // Waiting, loading or jumping each lock touches.
        return waiting || loading || jumping;
    }

    public boolean isPageLocked() {
        // Loading or a layout in progress each lock the page.
        return loading || layouting;
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
        invalidate();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        invalidate();
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    public void setMenuShow(boolean show) {
        this.menuShow = show;
    }

    public void setSettingPanelShow(boolean show) {
        this.settingPanelShow = show;
    }

    public void setListenSettingShow(boolean show) {
        this.listenSettingShow = show;
    }

    public void setBrightShow(boolean show) {
        this.brightShow = show;
    }

    public void setRollingShow(boolean show) {
        this.rollingShow = show;
    }

    public void setNoting(boolean noting) {
        this.noting = noting;
    }

    /** Editing a tapped note; leaving it drops the note's selection. */
    public void setNoteEditing(boolean editing) {
        this.noteEditing = editing;
        // Leaving edit mode clears the whole selection, including the selected note.
        if (!editing) {
            clearSelection();
        }
        invalidate();
    }

    public void setAction(boolean action) {
        this.action = action;
    }

    public void setPercentInvalidate() {
        percentInvalid = true;
        invalidate();
    }

    // ---- redraw ----

    public void invalidatePage(boolean all) {
        // Without an invalidator only this view is redrawn.
        if (pageInvalidator != null) {
            if (all) {
                pageInvalidator.invalidateAll();
            } else if (pageHolder.page != null) {
                pageInvalidator.invalidatePage(pageHolder.page);
            }
        }
        invalidate();
    }

    public void refreshPage() {
        TextPage page = pageHolder.page;
        if (page != null) {
            // Only the current page's render is dropped; the other pages keep theirs.
            page.invalidateRender();
        }
        invalidate();
    }

    public void refresh(boolean relayout) {
        if (relayout) {
            requestRelayout();
        } else {
            refreshPage();
        }
    }

    public void refreshView() {
        refreshNoteMarks();
        refreshPage();
    }

    public void redraw(boolean all) {
        invalidatePage(all);
    }

    public void refreshTheme() {
        TextPage page = pageHolder.page;
        // Only the current page and those after it drop their renders; earlier pages keep theirs.
        for (TextPage p = page; p != null; p = p.nextPage) {
            p.invalidateRender();
        }
        invalidate();
    }

    public void refreshAutoPayState() {
        refreshPage();
    }

    public void refreshReadNdAction() {
        refreshPage();
    }

    public void clearPageCache() {
        // Walks both ways from the current page, so every page of the chain drops its render; no
        // redraw is asked for here.
        for (TextPage p = pageHolder.page; p != null; p = p.nextPage) {
            p.invalidateRender();
        }
        for (TextPage p = pageHolder.page; p != null; p = p.prePage) {
            p.invalidateRender();
        }
    }

    public void clearDrawing() {
        // The field is set directly, not through setCurrentPage, so no elements are detached and
        // no switch is reported.
        pageHolder.page = null;
        scrollPage = null;
        highlight.setEmpty();
        invalidate();
    }

    public void resetDraw(boolean clear) {
        abortAnimation();
        // Goes back to the top before the page is cleared or redrawn.
        scrollTo(0, 0);
        if (clear) {
            clearDrawing();
        } else {
            invalidate();
        }
    }

    public void pauseDrawing(boolean pause) {
        drawingPaused = pause;
        // Only resuming asks for a redraw; pausing keeps whatever is on screen until the next
        // draw.
        if (!pause) {
            invalidate();
        }
    }

    public void pause() {
        paused = true;
        abortAnimation();
        TextPage page = pageHolder.page;
        if (page != null) {
            page.pauseElements();
        }
    }

    public void release() {
        // The chapter-turn and page-switch listeners are kept; the other listeners, the
        // invalidator and the handler are dropped.
        abortAnimation();
        clearDrawing();
        sizeChangeListener = null;
        displayInfoListener = null;
        pageInvalidator = null;
        toolControlHandler = null;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        // A downward move turns forward and an upward one back; while a scroll runs, moves go to
        // the default handling, and a move with y 0 is still consumed.
        if (event.getAction() == MotionEvent.ACTION_MOVE && !isAnimating()) {
            if (event.getY() > 0) {
                turnNextPage(true, true);
            } else if (event.getY() < 0) {
                turnPrevPage(true);
            }
            return true;
        }
        return super.onTrackballEvent(event);
    }
}
