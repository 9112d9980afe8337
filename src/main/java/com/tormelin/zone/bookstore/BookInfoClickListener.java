/*
 * Handles taps and exposure analytics for individual books in bookstore cards. A tap reaches
 * onClick, which reads the book from the view's tag and hands it to onBookClick. onBookClick
 * copies the source's book list into DetailHelper, follows the book's href, then reports the
 * click. Exposure comes through trackExposure or onBookExpose, which check visibility and then
 * call reportBookExposure. BookInfoSource supplies the list, page name and header.
 * ChannelHolderSource reads them from its holder's current CardData on every call.
 */
package com.tormelin.zone.bookstore;

import android.view.View;

import androidx.annotation.NonNull;

import card.BookItemListener;
import card.BookItemListenerDefaults;
import card.CardData;

import com.tormelin.R;
import com.tormelin.bookdetail.data.DetailHelper;
import com.tormelin.netprotocol.ProtocolData.BookInfoViewDto;
import com.tormelin.netprotocol.ProtocolData.HeaderInfoDto;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import action.ActionHelper;
import app.adtracking.SensorsConstants;
import app.adtracking.SensorsTracker;
import stat.EventParams;
import display.DensityUtil;

public class BookInfoClickListener implements View.OnClickListener, BookItemListener {
    /**
     * May be null. Then no book list is handed to DetailHelper, no list-level params are sent, and
     * the page name falls back to SensorsConstants.DEFAULT_SOURCE.
     */
    public BookInfoSource source;

    public BookInfoClickListener(BookInfoSource source) {
        this.source = source;
    }

    public BookInfoClickListener() {
    }

    /**
     * 埋点
     */
    public static void trackExposure(View view, BookInfoViewDto book, CardData data) {
        // Reports only when data, book and a visible view are all present; otherwise nothing is
        // sent.
        if (data == null) {
            return;
        }

        if (book == null) {
            return;
        }

        if (!SensorsTracker.isViewVisible(view)) {
            return;
        }

        reportBookExposure(view, book, data.getHeader(), data.getTrackPageName());
    }

    /**
     * Shared by both exposure paths. List-level analytics data from the header goes along only
     * when a header exists, and eventParams stays null otherwise. The numeric bookId is sent as a
     * string.
     */
    public static void reportBookExposure(View view, BookInfoViewDto book, HeaderInfoDto headerInfo, String pageName) {
        if (book == null) {
            return;
        }

        EventParams eventParams = null;
        if (headerInfo != null) {
            eventParams = new EventParams.EventParamsBuilder().params;
            eventParams.bookListSensorsData = headerInfo.sensorsData;
        }

        SensorsTracker.trackBookExposure(view,
                String.valueOf(book.bookId),
                book.sensorsData,
                pageName, false, eventParams);
    }

    /**
     * 点击本书
     */
    @Override
    public void onBookClick(View view, BookInfoViewDto book) {
        if (book == null) {
            return;
        }

        HeaderInfoDto headerInfo = null;

        // The ArrayList copy gives DetailHelper its own list object, so later changes to the
        // source's list do not alter the list it holds.
        if (source != null) {
            List<BookInfoViewDto> valueList = source.getBookList();
            if (valueList != null) {
                ArrayList<BookInfoViewDto> bookList = new ArrayList<>(valueList);
                DetailHelper.INSTANCE.setBookList(bookList);
            }

            headerInfo = source.getHeaderInfo();
        }

        // Navigation runs before the click is reported, and the report still uses this view's
        // context.
        ActionHelper.handleHref(view, book.href, null);

        EventParams eventParams = null;
        if (headerInfo != null) {
            eventParams = new EventParams.EventParamsBuilder().params;
            eventParams.bookListSensorsData = headerInfo.sensorsData;
        }

        SensorsTracker.trackBookClick(
                view.getContext(),
                String.valueOf(book.bookId),
                book.sensorsData,
                getSourcePageName(),
                eventParams
        );
    }

    /**
     * Resolved on each call, so a source set later with setSource takes effect for the next event.
     */
    public String getSourcePageName() {
        // 获取来源
        return source == null ? SensorsConstants.DEFAULT_SOURCE.name :
                source.getPageName();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // When canClick refuses this view id, the method still calls trackViewOnClick before
        // returning. Every exit path reports the view click.
        if (!DensityUtil.canClick(v.getId(), 1000)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        // 本书点击
        Object tagData = v.getTag(R.id.style_click_wrap_data);
        // Any tag that is not a BookInfoViewDto, including no tag, counts as no book and only the
        // view click is reported.
        BookInfoViewDto book = tagData instanceof BookInfoViewDto ? (BookInfoViewDto) tagData : null;
        if (book == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        onBookClick(v, book);

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBookAction(View view, BookInfoViewDto book) {
        // Delegates to the shared default behaviour, passing this listener so that default can
        // call back into it.
        BookItemListenerDefaults.onBookAction(this, view, book);
    }

    @Override
    public void onBookExpose(View view, BookInfoViewDto book, int position) {
        if (view == null)
            return;
        // Detached views are skipped, so recycled rows that are off screen never report.
        if (!view.isAttachedToWindow()) // 当前还在列表中
            return;

        if (book == null) {
            return;
        }

        if (!SensorsTracker.isItemVisible(view, position)) {
            return;
        }

        // The header and page name come from the source at exposure time; with no source, no
        // header params are sent.
        reportBookExposure(view, book, source == null ? null : source.getHeaderInfo(), getSourcePageName());
    }

    public void setSource(BookInfoSource source) {
        this.source = source;
    }

    /**
     * Tells the listener where a book sits: the full list for the detail page, the analytics page
     * name and the list header.
     */
    public interface BookInfoSource {

        List<BookInfoViewDto> getBookList();

        String getPageName();

        HeaderInfoDto getHeaderInfo();
    }

    /**
     * Holds only the view holder and asks it for its data on each call. The values follow
     * whichever card the holder is bound to when the event fires. A holder with no data yields a
     * null list, a null header and the default page name.
     */
    public static class ChannelHolderSource implements BookInfoSource {
        public final BookStoreChannelAdapter.ViewHolder<CardData> holder;

        public ChannelHolderSource(@NonNull BookStoreChannelAdapter.ViewHolder<CardData> holder) {
            this.holder = holder;
        }

        @Override
        public List<BookInfoViewDto> getBookList() {
            CardData data = holder.getData();
            return data == null ? null : data.getBooks();
        }

        @Override
        public String getPageName() {
            // 获取来源
            CardData data = holder.getData();
            return data == null ? SensorsConstants.DEFAULT_SOURCE.name :
                    data.getTrackPageName();
        }

        @Override
        public HeaderInfoDto getHeaderInfo() {
            CardData data = holder.getData();
            return data == null ? null :
                    data.getHeader();
        }
    }
}
