/*
 * Holds one page of reader content as an ordered list of ReadLine elements, together with its
 * vertical geometry (startY, endY, usedHeight, maxContentY, contentBottom) and links to the
 * neighbouring pages. Layout goes through layoutElement and measureElement, which call each
 * element's own layout and then advance endY and usedHeight; addElement appends an element and
 * recomputes pageStart from the first element. Hit-testing methods such as computeLineOffset,
 * isAtLineEnd, findYOfElement and fillParaInfo walk the elements top to bottom, adding each
 * element's height plus a line gap. A lazily created NoteHelper holds highlight marks, which
 * refreshNotes rebuilds from the chapter's notes. onRelease, the Recyclable hook, calls clearPage,
 * and needsRelayout is a flag that flushRelayout consumes.
 */
package com.tormelin.bookread.text.textpanel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.MainThread;

import com.alibaba.fastjson.JSONObject;
import com.tormelin.BookNoteHelper;
import com.tormelin.R;
import com.tormelin.bookread.text.ReadPayActions;
import com.tormelin.bookread.text.SeriesListener;
import com.tormelin.bookread.text.readfile.AdErrorWrapper;
import com.tormelin.bookread.text.readfile.AdvertiseParagraph;
import com.tormelin.bookread.text.readfile.ButtonElement;
import com.tormelin.bookread.text.readfile.ChapterFloatingView;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.bookread.text.readfile.LinkElement;
import com.tormelin.bookread.text.readfile.NoteElement;
import com.tormelin.bookread.text.readfile.ReadLine;
import com.tormelin.bookread.text.readfile.SelectableText;
import com.tormelin.bookread.text.readfile.TextElement;
import com.tormelin.bookread.text.readfile.TouchableElement;
import com.tormelin.common.PageTurnHelper;
import com.tormelin.common.data.ObjectPoolCenter;
import com.tormelin.common.data.Recyclable;
import com.tormelin.favorite.data.BookNoteBean;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.BatteryCompartmentDto;
import com.tormelin.setting.ReadSettings;
import com.tormelin.viewmodel.BatteryActiveHelper;

import util.ActivityUtil;

import display.DensityUtil;

import logging.ErrorLogger;

import com.tormelin.frameutil.ResourceUtils;

import app.adtracking.ErrorReporter;
import exposure.Exposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import theme.ReadTheme;

import reader.AdError2;
import reader.DrawCallback;
import reader.ReadConstants;

public class TextPage implements Recyclable, Exposable {


    /**
     * Elements in drawing order, top to bottom; init, addElement and getElements create the list
     * again if it is null.
     */
    public LinkedList<ReadLine> elements = new LinkedList<ReadLine>();
    /**
     * Starts at Float.MIN_VALUE, the smallest positive float, until setLineHeight stores a real
     * value.
     */
    public float lineHeight = Float.MIN_VALUE;
    /**
     * Bottom limit for isFull; init sets it to percentHeight plus paddingOffset, and
     * getUsableHeight subtracts page padding from it in turn mode 1.
     */
    public int contentBottom = 0;
    public int contentWidth = 0;
    /**
     * Vertical limit passed to element layout; isInDetailArea treats the band just below it as the
     * tappable detail strip.
     */
    public int maxContentY = 0;
    /**
     * Static, so one value is shared by every page and added to both dimensions in init.
     */
    public static int paddingOffset;
    public static final float SPACING_RATIO = 0.1f;
    public float startY = 0;
    public float endY = 0;
    /**
     * A negative value marks the start as unknown, which is what getPageStartOf and hasStart test
     * for.
     */
    public long pageStart = 0;
    public float usedHeight = 0;
    /**
     * Set in init and passed to every element layout call and to ReadLayout.setReflow.
     */
    public boolean overflow = false;
    public boolean fixed = false;
    public boolean pending = false;
    public int pageId;

    public int index;

    /**
     * volatile, so a write from one thread is seen by reads on others; clearPage sets it to false.
     */
    public volatile boolean valid = true;

    public ChapterInfo chapter;

    public PagebitmapAttachView attachView;

    /**
     * Doubly linked with the neighbouring pages; unlink clears both sides of each link.
     */
    public TextPage nextPage;
    public TextPage prePage;
    public float lastDrawY = -100;

    public DrawCallback drawCallback;

    public NoteHelper noteHelper;

    public boolean laidOut;

    public boolean loading = false;

    public boolean endReached;

    public AdError2 loadCallback;

    /**
     * 通过标记位触发重排
     * **/
    public boolean needsRelayout = false;

    public TextPage(int percentWidth, int percentHeight,
                    int maxYForContent) {
       // All setup is in init, so the constructor and a later re-init of a pooled page run the
       // same code.
       init( percentWidth, percentHeight,
                maxYForContent);
    }

    public static int getPaddingOffset() {
        return paddingOffset;
    }

    /**
     * 页面起点未知时取相邻页的起点
     */
    public static long getPageStartOf(TextPage page) {
        // A null page gives 0. A negative start borrows the next page's start first, then the
        // previous page's, returned as stored, so it can itself be negative. Example: pageStart
        // -1, nextPage null, prePage.pageStart 4200 gives 4200.
        if (page == null) return 0L;
        long start = page.pageStart;
        if (start < 0L) {
            if (page.nextPage != null) {
                return page.nextPage.getPageStart();
            }
            if (page.prePage != null) {
                return page.prePage.getPageStart();
            }
        }
        return start;
    }

    public ReadLine getLastElement() {
        return (elements == null || elements.size() == 0) ? null : elements.getLast();
    }


    public JSONObject toJsonObject() {
        // The JSONObject comes from the object pool rather than new. A missing neighbour is
        // written as id 0, and any exception is printed and the partly filled object is still
        // returned.
        JSONObject dto = ObjectPoolCenter.getInstance(JSONObject.class).create();
        try {
            dto.put("nextPage", nextPage == null ? 0 : nextPage.pageId);
            dto.put("prePage", prePage == null ? 0 : prePage.pageId);
            dto.put("pageId", pageId);
            dto.put("index", index);
            dto.put("hasData", hasElements());
            dto.put("chapterInfo", chapter == null ? "" : chapter.describe());
            dto.put("pageStart", getPageStart());
            dto.put("pageEnd", getPageEnd());
            dto.put("maxYForContent", maxContentY);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return dto;
    }


    /**
     * A null list gives an empty string; a bad lineIndex or a failure in readText is caught and
     * gives null.
     */
    public String getTextAt(int lineIndex, float x, float y) {
        if (elements == null) return "";
        try {
            return elements.get(lineIndex).readText(x, y);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    public void flushRelayout() {
        // The flag is read and cleared before the release, so each markRelayout triggers at most
        // one releaseResources.
        boolean temp = needsRelayout;

        needsRelayout = false;

        if (temp) {
            releaseResources();
        }
    }

    /**
     * 将 y 对齐到所在元素内的行边界
     */
    public float computeLineOffset(float y, float lineSpace, float spaceHeight,
                                   float spaceWidth) {
        // A y beyond the laid-out height (endY - startY) snaps to 0.
        float tempHeight = endY - startY;
        if (y > tempHeight) {
            return 0;
        }
        float curHeight = 0;

        curHeight = getStartY();
        ReadLine text = null;
        // Zero-height elements are skipped. Each remaining element advances curHeight by its
        // height plus lineSpace until the element whose bottom gap reaches y. If none does, text
        // stays the last non-zero element.
        for (int i = 0; i < elements.size(); i++) {
            text = elements.get(i);
            if (text.getHeight() == 0) continue;
            // 计算 加上self height 后的高度
            if (curHeight + text.getHeight() + lineSpace >= y)
                break;
            else
                curHeight += text.getHeight() + lineSpace;
        }
        if (text == null)
            return 0;

        float offsetY = curHeight;
        // Rounds to whole lines of spaceHeight, then rounds up when the remainder exceeds three
        // quarters of spaceWidth. Example: curHeight 50, y 70, spaceHeight 20 gives screenOffset 1
        // and a result of 50 + 20 = 70.
        float screenOffsetX = (y - offsetY) / spaceHeight;// 在文本行内 偏移多少行
        int screenOffset = (int) screenOffsetX;
        float w = (y - offsetY) % spaceHeight;
        if (w > (spaceWidth * 3 / 4)) {
            screenOffset++;
        }

        // Clamped so the line offset never passes the element's last character index.
        int maxCharIndex = text.getCharCount() - 1;
        if (screenOffset > maxCharIndex) {
            screenOffset = maxCharIndex;
        }
        // last line [maybe]
        if (screenOffset < 1) {
            if (text instanceof TextElement) {
                offsetY += text.getHeight();
            } else {
                offsetY += 0;
            }
        } else {
            offsetY += screenOffset * spaceHeight; // textsize
        }
        return offsetY;
    }

    public void applyResponse(ProtocolData.Response_200186 response, SeriesListener seriesListener) {
        // Without an attached view the response is dropped.
        if (attachView != null) {
            attachView.bindResponse(response, seriesListener);
        }
    }

    public float findYOfElement(long pos, int charIndex, float startY,
                                float spaceHeight) {
        // The parameter startY shadows the field and is used here as the gap between elements. The
        // walk starts from the field startY plus the layout top margin, and 0 is returned when no
        // element begins at pos. Example: field startY 0, margin 30, heights 100 and 80, gap 10,
        // match in the second element at charIndex - charStart = 2, spaceHeight 20 gives 30 + 110
        // + 40 = 180.
        float maxYOffset = this.startY + ReadLayout.getInstance().getTopMargin();
        for (int i = 0; i < elements.size(); i++) {
            if (elements.get(i).getStartPosition() == pos) {
                return (charIndex - elements.get(i).getCharStart())
                        * spaceHeight + maxYOffset;
            } else if (elements.get(i).getHeight() != 0) {
                maxYOffset += elements.get(i).getHeight() + startY;
            }
        }
        return 0;
    }


    public void updatePageStart() {
        // Only the first element counts. If it starts mid-way (charStart > 0) because it continues
        // from the previous page, the position of that character is used. An empty page gets 0.
        ReadLine line = elements == null || elements.size() == 0 ? null : elements.getFirst();
        long start = 0;
        if (line != null) {
            int s = line.getCharStart();
            if (s > 0) {
                start = line.getPosAt(s);
            } else {
                start = line.getStartPosition();
            }
        }
        this.pageStart = start;
    }

    /**
     * A negative lineIndex is clamped to 0, while an index past the end or a blank element gives
     * -1.
     */
    public long getCharOffset(int lineIndex, int lineOffset, boolean isDraw) {
        if (elements == null)
            return -1;
        if (lineIndex < 0)
            lineIndex = 0;
        if (lineIndex >= elements.size()) {
            // end
            return -1;
        } else {
            ReadLine text = elements.get(lineIndex);
            if (text.isBlank())
                return -1;
            return text.findOffset(lineOffset, isDraw);
        }
    }

    /**
     * 重设划线操作
     */
    public void refreshNotes() {
        NoteHelper noteHelper = getNoteHelper();
        // Marks are cleared first, so a chapter without notes leaves the page with no highlights.
        noteHelper.setMarks(null);

        ArrayList<NoteHelper.Mark> regions = null;
        ChapterInfo chapterInfo = getChapter();
        List<BookNoteBean> notes = chapterInfo == null ? null : chapterInfo.getNotes();
        if (notes == null) return;

        // Every note is tested against every SelectableText element, and each rectangle an element
        // reports becomes one mark.
        for (BookNoteBean model : notes) {
            for (ReadLine text : elements) {
                if (text instanceof SelectableText) {
                    List<Rect> r = ((SelectableText) text).findRects(this, model);
                    if (r != null && r.size() > 0) {
                        // The note colour's RGB is kept and its top byte zeroed. Subtracting 106 ×
                        // 2^24 then wraps in int arithmetic to an alpha byte of 150 (0x96), so
                        // every mark is drawn at the same partial opacity.
                        int color = (BookNoteHelper.getColors()[model.getColor()] & 0xFFFFFF) - 106 * 16777216;
                        for (Rect rc : r) {
                            NoteHelper.Mark mark = new NoteHelper.Mark(rc, color);
                            if (regions == null) {
                                regions = new ArrayList<NoteHelper.Mark>();
                            }
                            regions.add(mark);
                        }
                    }
                }
            }
        }

        // regions stays null when no rectangle was found, so setMarks receives null in that case
        // too.
        noteHelper.setMarks(regions);
    }

    public int getMaxContentY() {
        return maxContentY;
    }

    public void pauseElements() {
        // The selection is cleared before the elements pause.
        if (noteHelper != null) noteHelper.clearSelection();
        if (elements != null) {
            for (ReadLine element : elements) {
                element.pause();
            }
        }
    }

    public final float getUsedHeight() {
        return usedHeight;
    }

    public void invalidateRender() {
        // Only reports "not loading" to the load callback; nothing is redrawn here.
        notifyLoad(false);
    }

    public NoteHelper getNoteHelper() {
        // Created and initialised on first use; init creates one as well.
        if (noteHelper == null) {
            noteHelper = new NoteHelper(this);
            noteHelper.init();
        }
        return noteHelper;
    }

    public void onVisibilityChanged(boolean visible) {

    }

    public void notifyLoad(boolean isLoading) {
        if (loadCallback != null) {
            loadCallback.onLoadChanged(isLoading);
        }
    }

    public DrawCallback getDrawCallback() {
        return drawCallback;
    }

    public <T extends ReadLine> void recycleElementsOf(Class<T> elementCls) {
        if (elements == null) return;
        if (elementCls == null) return;
        for (ReadLine element : elements) {
            if (element == null) continue;
            // The test is whether the element's class is elementCls or a superclass of it. Passing
            // a subclass therefore also matches elements of its parent types, while subclasses of
            // elementCls are not matched.
            if (element.getClass().isAssignableFrom(elementCls)) {
                element.recycleSelf();
            }
        }
    }

    public long getPageStart() {
        return pageStart;
    }

    public float getStartY() {
        return startY;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public float getLastDrawY() {
        return lastDrawY;
    }

    public boolean hasAdvertise() {
        return containsElementOf(AdvertiseParagraph.class);
    }

    public boolean hasInteractive() {
        return containsElementOf(ButtonElement.class, LinkElement.class);
    }

    public boolean hasElements() {
        return elements != null && elements.size() > 0;
    }

    public boolean getEndReached() {
        return endReached;
    }

    public boolean getLoading() {
        return loading;
    }

    /**
     * Matches exact runtime classes only, so subclasses of the listed classes do not count; null
     * or empty input gives false.
     */
    public boolean containsElementOf(Class<?>... classes) {
        if (elements == null) return false;
        if (classes == null) return false;
        if (classes.length == 0) return false;

        for (ReadLine element : elements) {
            if (element == null) continue;
            for (Class<?> cls : classes) {
                if (element.getClass() == cls) return true;
            }
        }
        return false;
    }

    public boolean hasSelectable() {
        // Because of the exact-class match, only elements whose class is exactly SelectableText or
        // AdErrorWrapper make this true.
        return containsElementOf(SelectableText.class) || containsElementOf(AdErrorWrapper.class);
    }

    public static boolean acceptsElement(ReadLine element) {
        // Returns false for every element.
        return false;
    }

    public boolean shouldBreakAt(float y) {
        // Returns false for every y.
        return false;
    }

    public boolean isFull() {
        return usedHeight >= contentBottom;
    }

    public final boolean isInDetailArea(float x, float y) {
        // No strip exists when content already reaches the page bottom.
        if (maxContentY >= contentBottom) return false;

        // Both dimensions start at -1 and are resolved once, on the first call.
        if (detailHeight < 0) {
            detailHeight = ResourceUtils.getDimension(R.dimen.read_ui_real_read_detail_height);
        }

        if (detailHalfWidth < 0) {
            detailHalfWidth = DensityUtil.dpToPx(222.0F) / 2.0F;
        }

        // The strip lies below maxContentY, detailHeight tall and centred horizontally. Example:
        // contentWidth 1080 and detailHalfWidth 300 accept x from 240 to 840.
        float offsetY = y - maxContentY;

        boolean yIn = offsetY >= 0 && offsetY <= detailHeight;
        float offsetX = Math.abs((contentWidth / 2f) - x);
        boolean xIn = offsetX <= detailHalfWidth;
        return yIn && xIn;
    }

    public boolean getFixed() {
        return fixed;
    }

    public void addElement(ReadLine element) {
        if (element == null)
            return;
        if (elements == null) {
            elements = new LinkedList<ReadLine>();
        }
        // A TextElement whose split point is 0 is not added.
        if (element instanceof TextElement) {
            if (element.getSplitPoint() == 0) {
                return;
            }
        }
        elements.add(element);
        // A note is registered only when the helper already exists; refreshNotes can rebuild marks
        // later.
        if (element instanceof NoteElement && noteHelper != null) {
            noteHelper.addNote((NoteElement) element);
        }
        // Recomputed after every add, although only the first element affects the result.
        updatePageStart();
    }

    @MainThread
    public void attachElements() {
        // Elements need the attached view, so nothing happens until attachView is set.
        if (elements == null) return;
        if (attachView == null) return;

        for (ReadLine element : elements) {
            if (element == null) continue;
            element.attach(attachView);
        }
    }

    public boolean hasSelection() {
        return noteHelper != null && noteHelper.isSelecting();
    }

    public void recycleElements() {
        if (elements == null) return;

        // The size is read once before the loop.
        for (int i = 0, size = elements.size(); i < size; i++) {
            elements.get(i).recycle();
        }
    }

    /**
     * 当前指定位置 是否 处理浮动效果
     */
    public boolean hasFloatAt(float currentY) {
        for (ReadLine element : elements) {
            if (element instanceof TextElement) {
                // Only the vertical position is tested; x is passed as 0.
                if (((TextElement) element).isFloatAt(0, currentY)) {
                    return true;
                }
            }
        }
        return false;
    }

    public float detailHeight = -1;
    public float detailHalfWidth = -1;

    /**
     * Set on ACTION_DOWN when the touch falls in the detail strip, kept through the gesture, and
     * cleared on ACTION_UP.
     */
    public boolean touchActive = false;

    public final boolean handleDetailTouch(float x, float y, int action) {
        ChapterInfo chapter = this.chapter;
        BatteryCompartmentDto adverStat = null;
        // The detail strip exists only when the chapter's battery data has a compartment with
        // non-empty text, and page turn mode 0 disables it.
        BatteryActiveHelper.BatteryActiveData data = chapter == null ? null : chapter.getBatteryActiveData();
        if (data != null) {
            adverStat = data.compartment;
        }

        if (adverStat != null && !TextUtils.isEmpty(adverStat.text)) {
            if (ReadSettings.getInstance().pageTurnMode == 0) return false;

            if (action == MotionEvent.ACTION_DOWN) {
                touchActive = isInDetailArea(x, y);
            }

            // Returning the flag lets a gesture that began in the strip consume all its events,
            // including moves outside it.
            boolean active = touchActive;
            if (active) {
                if (action == MotionEvent.ACTION_UP) {
                    // Opens the detail only if the finger also lifts inside the strip and the
                    // click throttle, keyed by this page's hash code with 800, allows it.
                    if (isInDetailArea(x, y) && ActivityUtil.isClickAllowed(hashCode(), 800)) {
                        ReadPayActions.showBatteryDetail(getChapter());
                    }
                    touchActive = false;
                }
            }
            return active;
        }
        return false;
    }

    public boolean handleTouch(float x, float y, int action) {
        // Elements are offered the touch in order and the first that consumes it wins; the detail
        // strip is tried only after them.
        for (ReadLine element : elements) {
            if (element instanceof TouchableElement) {
                if (((TouchableElement) element).onTouch(x, y, action)) {
                    return true;
                }
            }
        }

        if (handleDetailTouch(x, y, action)) {
            return true;
        }

        return false;
    }


    /**
     * true，最后一行 底部 能展示。false 最后一行不能展示。
     */
    public boolean isAtLineEnd(float x, float lineSpace, float spaceWidth) {
        // x is used as a vertical coordinate. Values past maxContentY are pulled back to half a
        // spaceWidth above it.
        if (x > maxContentY) {
            x = maxContentY - spaceWidth / 2;
        }

        float tempHeight = endY - startY;
        if (x > tempHeight) {
            return false;
        }
        float curHeight = 0;

        curHeight = getStartY();
        ReadLine text = null;
        // Same walk as computeLineOffset, but it stops only when the gap strictly exceeds x.
        for (int i = 0; i < elements.size(); i++) {
            if (elements.get(i).getHeight() == 0) continue;
            text = elements.get(i);
            if (curHeight + text.getHeight() + lineSpace > x)
                break;
            else {
                if (elements.get(i).getHeight() != 0) {
                    curHeight += elements.get(i).getHeight() + lineSpace;
                }
            }
        }

        if (text == null)
            return false;

        // Any split point other than -1 means the element continues on the next page, so its last
        // line is not shown here.
        if ((text.getSplitPoint() != -1))
            return false;

        float tempv = x - curHeight;

        // True when the distance from the element's top plus one line gap passes the element's
        // height. Example: height 60, lineSpace 10, x 55 above curHeight gives 65 > 60, so true.
        if (tempv + lineSpace > text.getHeight()) return true;

        return false;
    }

    public void clearPage() {
        // Elements are released before the list is emptied. endY, usedHeight, the neighbour links
        // and the callbacks keep their values.
        loading = false;
        if (elements != null) {
            for (ReadLine element : elements) {
                element.release();
            }
            elements.clear();
        }

        if (noteHelper != null) {
            noteHelper.clear();
        }

        startY = 0;
        pending = false;
        valid = false;
        chapter = null;
        pageStart = 0;
        laidOut = false;
        fixed = false;
        pageId = 0;
        index = 0;
    }

    public boolean hasStart() {
        return pageStart >= 0;
    }

    @Override
    public void expose() {
        // Elements are exposed first, then the attached view.
        if (elements == null) return;

        for (ReadLine element : elements) {
            if (element == null) continue;
            element.expose();
        }

        if (attachView != null) {
            attachView.onExpose();
        }
    }

    @MainThread
    public void unlink() {
        if (prePage != null) {
            prePage.nextPage = null;
            prePage = null;
        }
        if (nextPage != null) {
            nextPage.prePage = null;
            nextPage = null;
        }
    }

    public void markRelayout() {
        needsRelayout = true;
    }

    public void resetPage() {
        // Unlike flushRelayout, this clears the relayout flag without releasing resources, and it
        // detaches the elements.
        setDrawCallback(null);
        needsRelayout = false;
        if (elements == null) return;
        for (ReadLine element : elements) {
            if (element != null) {
                element.detach();
            }
        }
    }

    public void drawElements(Canvas canvas, Paint paint, BookNoteBean selectionItem) {
        for (ReadLine element : elements) {
            // 文字 划线
            element.draw(this, canvas, paint, selectionItem);
        }
    }

    public void finishElements() {
        for (ReadLine element : elements) {
            element.finish();
        }
    }

    public float layoutElement(ReadLine element, float currentY, Paint paint) {
        // Real layout: the same as measureElement with dryRun false.
        return measureElement(element, currentY, paint, false);
    }

    public float measureElement(ReadLine element, float currentY, Paint paint, boolean dryRun) {
        boolean fullWidth = element.isFullWidth();
        // Full-width elements get a limit reduced by ReadConstants.fullWidthInset.
        int limit = fullWidth ? maxContentY - ReadConstants.fullWidthInset : maxContentY;
        float next = element.layout(this, paint, currentY, dryRun, limit, overflow);
        // An element that runs past maxContentY and can break, or is a TextElement, leaves endY
        // unchanged, so usedHeight reflects content up to the break. Otherwise endY advances to
        // the result. Example: startY 0, endY 500, next 620, maxContentY 600 for a TextElement
        // keeps endY 500 and usedHeight 500.
        if (next > maxContentY && (element.canBreak() || element instanceof TextElement)) {
            float h = endY - startY;
            // Non-text elements subtract one text size from usedHeight.
            float height = (element instanceof TextElement) ? 0 : paint.getTextSize();
            usedHeight = h - height;
        } else {
            endY = next;
            float height = (element instanceof TextElement) ? 0 : paint.getTextSize();
            usedHeight = next - startY - height;
        }
        return next;
    }

    public void init(int percentWidth, int percentHeight, int maxYForContent) {
        if (elements == null) {
            elements = new LinkedList<ReadLine>();
        }
        if (noteHelper == null) {
            noteHelper = new NoteHelper(this);
            noteHelper.init();
        }
        startY = 0;
        int widthPercent = percentWidth + paddingOffset;
        int heightPercent = percentHeight + paddingOffset;
        // overflow is computed before contentWidth and contentBottom are updated below, so it
        // compares the values from the previous init; on a new page both are 0 and overflow is
        // false.
        overflow = contentWidth > contentBottom;
        maxContentY = maxYForContent;
        contentBottom = heightPercent;
        contentWidth = widthPercent;
        // The overflow result is pushed into the ReadLayout singleton, which all pages share.
        ReadLayout.getInstance().setReflow(overflow);
    }

    public int indexAtLine(int lineIndex) {
        if (elements == null)
            return 0;
        // Subtracts each element's remaining character count (count - charStart) until lineIndex
        // is used up. Example: counts 5 and 5 with lineIndex 7 gives 2, then -3, so index 1. An
        // index past all elements gives the list size.
        int dy = lineIndex;
        int i;
        for (i = 0; i < elements.size(); i++) {
            ReadLine text = elements.get(i);
            int length = text.getCharCount() - text.getCharStart();
            dy -= length;
            // 是否是当前行
            if (dy <= 0) {
                break;
            }
        }
        return i;
    }

    public void setUsedHeight(int usedHeight) {
        this.usedHeight = usedHeight;
    }

    public boolean containsPageId(int pageId) {
        // Checks the pageId stored on each element, not this page's own id.
        if (elements == null) return false;

        for (ReadLine element : elements) {
            if (element == null) continue;
            if (element.pageId == pageId)
                return true;
        }
        return false;
    }

    public void setContentBottom(int contentBottom) {
        this.contentBottom = contentBottom;
    }

    public long getPageStartAt(int index) {
        // Returns the element's end position; an index at or past the end uses the last element.
        if (elements == null) return 0L;
        return index >= elements.size() ? elements.getLast().getEndPosition()
                : elements.get(index).getEndPosition();
    }

    public ParaInfo findParaInfo(float startY, float lineSpace, float spaceWidth) {
        ParaInfo info = new ParaInfo();
        // Any failure falls back to zero paragraph, line and draw y.
        try {
            fillParaInfo(startY, lineSpace, spaceWidth, info);
        } catch (Throwable e) {
            e.getMessage();
            info.lineIndex = 0;
            info.drawY = 0;
            info.paraIndex = 0;
        }
        return info;
    }

    public void setEndReached(boolean endReached) {
        this.endReached = endReached;
    }

    public void fillParaInfo(float startY, float lineSpace, float spaceWidth, ParaInfo info) {
        // A y past maxContentY is pulled back to half a spaceWidth above it.
        if (startY > maxContentY) {
            startY = maxContentY - spaceWidth / 2;
        }
        ReadLine text;
        ReadLine found = null;
        ReadLine last = null;
        for (int i = 0; i < elements.size(); i++) {
            text = elements.get(i);
            // Error wrappers are skipped. Only selectable elements with height count, and the
            // first whose bottom (offset + height) reaches startY is chosen; otherwise the last
            // such element is used.
            if (text instanceof AdErrorWrapper) continue;

            if ((text.getHeight() != 0) && (text instanceof SelectableText)) {
                last = text;
                float y = ((SelectableText) text).getOffset();
                if (startY <= y + text.getHeight()) {
                    found = text;
                    break;
                }
            }
        }

        if (found == null) {
            found = last;
        }
        if (found == null) {
            info.lineIndex = 0;
            info.drawY = 0;
            info.paraIndex = 0;
        } else {
            found.fillInfo(info, startY);
            // paraIndex is the element's position in the full list, error wrappers included.
            info.paraIndex = elements.indexOf(found);
        }

    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void onRelease() {
        // Failures while clearing are logged and reported instead of being thrown back to the
        // pool.
        try {
            clearPage();
        } catch (Exception e) {
            ErrorLogger.log(e);
            ErrorReporter.report(e);
        }
    }

    public int findCharIndex(int charIndex) {
        if (elements == null)
            return 0;
        // Same subtraction as indexAtLine, but the negative remainder is kept as offset. It counts
        // back from the element's last character: counts 5 with charIndex 3 gives dy -2 and index
        // -2 + 5 - 1 = 2, which is then mapped through indexAt.
        int dy = charIndex;
        int offset = 0;
        int i = 0;
        ReadLine text = null;
        while (true) {
            if (elements.size() == 0)
                return 0;
            // Past the end, i is pinned to the last element and its length is subtracted
            // repeatedly until dy drops to 0 or below. If that length is 0, the loop exits with
            // offset 0.
            if (i >= elements.size()) {
                // 超出末尾时停留在最后一个元素
                i = elements.size() - 1;
                if (text != null && elements.get(i).getCharCount()
                        - text.getCharStart() == 0) {
                    break;
                }
            }
            text = elements.get(i);
            int length = text.getCharCount() - text.getCharStart();
            dy -= length;
            // 是否是当前行
            if (dy <= 0) {
                offset = dy;
                break;
            }
            i++;
        }
        int index = offset + text.getCharCount() - 1;
        index = text.indexAt(index);
        return index;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public long getElementStartAt(int index) {
        if (elements == null)
            return 0L;
        // An index at or past the end uses the last element's start.
        return index >= elements.size() ? elements.getLast()
                .getStartPosition() : elements.get(index).getStartPosition();
    }

    public void updateText(String text) {
        if (elements == null)
            return;
        int size = elements.size();
        for (int i = 0; i < size; i++) {
            // Every element receives the same string.
            elements.get(i).setText(text);
        }
    }

    public Bitmap getPreviewBitmap() {
        // Returns null in every case.
        return null;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public ChapterInfo getChapter() {
        return chapter;
    }

    public void setHighlightVisible(boolean visible) {
        // Does not create the helper, so this has no effect before one exists.
        if (noteHelper != null) {
            noteHelper.setVisible(visible);
        }
    }

    public LinkedList<ReadLine> getElements() {
        if (elements == null) {
            elements = new LinkedList<ReadLine>();
        }
        return elements;
    }

    public void setMaxContentY(int maxYForContent) {
        this.maxContentY = maxYForContent;
    }

    public long getPageEnd() {
        // An empty page gives -1.
        if (elements == null || elements.isEmpty() || elements.getLast() == null)
            return -1;
        ReadLine text = elements.getLast();
        int splitPoint = text.getSplitPoint();
        long end = -1;
        // Split point -1 means the last element ends on this page; otherwise the page ends at the
        // split character's position.
        if (splitPoint == -1) {
            end = text.getEndPosition();
        } else {
            end = text.getPosAt(splitPoint);
        }
        return end;
    }

    public void setDrawCallback(DrawCallback drawCallback) {
        this.drawCallback = drawCallback;
    }

    public float getEndY() {
        return endY;
    }

    public void setLoadCallback(AdError2 loadCallback) {
        this.loadCallback = loadCallback;

        // Exceptions from any element, or a null list, are swallowed. Elements after a failing one
        // do not receive the callback, but the field is already set.
        try {
            for (ReadLine element : elements) {
                element.setLoadCallback(loadCallback);
            }
        } catch (Throwable e) {
        }
    }

    public String getText(int index, int length) {
        // -1 means no length limit.
        return getTextRange(index, length, -1);
    }

    public void applyColorScheme(ReadTheme.ColorScheme colorScheme) {
        // Only ChapterFloatingView elements take the scheme.
        for (ReadLine element : elements) {
            if (element instanceof ChapterFloatingView) {
                ((ChapterFloatingView) element).setColorScheme(colorScheme);
            }
        }
    }

    public String getTextRange(int index, int lineOffset, int maxCount) {
        if (elements == null) return null;
        // Negative indexes clamp to 0 and large ones to the last element.
        int lineIndex = index < 0 ? 0 : index;
        String text = "";
        if (lineIndex >= elements.size()) {
            lineIndex = elements.size() - 1;
        }
        ReadLine paraValue = elements.get(lineIndex);

        if (paraValue.isBlank())
            return text;
        // A negative offset starts at character min(length, 10). Example: raw text of 15
        // characters with lineOffset -1 returns its last 5.
        if (lineOffset < 0) {
            int maxCurrent = paraValue.getRawText().length();
            if (maxCurrent > 10) {
                maxCurrent = 10;
            }
            lineOffset = maxCurrent;
        }
        text = paraValue.getRawText().substring(lineOffset);
        if (maxCount != -1 && text.length() > maxCount) {
            text = text.substring(0, maxCount);
        }
        // Carriage returns become spaces so the text stays on one line.
        return text.replace('\r', ' ');
    }

    public void setPageStart(long pageStart) {
        this.pageStart = pageStart;
    }

    public int getUsableHeight() {
        int usableHeight = contentBottom;
        // Only turn mode 1 subtracts the top and bottom page padding.
        if (ReadSettings.getInstance().pageTurnMode == 1) {
            Rect padding = PageTurnHelper.getPagePadding();
            usableHeight -= padding.top;
            usableHeight -= padding.bottom;
        }
        return usableHeight;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLastDrawY(float lastDrawY) {
        this.lastDrawY = lastDrawY;
    }


    /**
     * An inner class, so each instance refers to its page. paraIndex is an index into elements,
     * and lineIndex and drawY are filled by the element's fillInfo.
     */
    public class ParaInfo {

        public ParaInfo() {

        }

        public int paraIndex = 0;
        public int lineIndex = 0;
        public float drawY = 0;

        @Override
        public String toString() {
            return "ParaInfo{" +
                    "paraIndex=" + paraIndex +
                    ", lineIndex=" + lineIndex +
                    ", drawY=" + drawY +
                    '}';
        }
    }

    private void releaseResources() {
        // Called only from flushRelayout. Floating chapter views are recycled before the attach
        // view releases its views.
        if (elements == null) return;

        for (ReadLine element : elements) {
            if (element instanceof ChapterFloatingView) {
                ((ChapterFloatingView) element).recycleView();
            }
        }

        if (attachView != null) {
            attachView.releaseViews();
        }
    }
}
