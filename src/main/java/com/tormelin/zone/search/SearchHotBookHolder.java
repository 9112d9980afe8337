/*
 * Binds a search-page block made of a header and a horizontal grid of hot books, and reports book
 * clicks and exposures to the analytics tracker. initView builds the header holder, adapter, grid
 * layout manager, gap decoration, scroll listener and click listener once, and bindData then feeds
 * each BookListViewDto into them. The adapter keeps the block's header info, and each nested
 * ViewHolder reads it through its adapter reference when it reports its own exposure. Exposure is
 * refreshed when the holder is exposed and again whenever the list stops scrolling.
 */
package com.tormelin.zone.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import header.HeaderHolder;

import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.bookdetail.data.DetailHelper;
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.frame.inflate.AsyncItemViewHolder;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.AbsRecycleViewHolder;
import com.tormelin.zone.adapter.creator.ExposureHelper;
import com.tormelin.zone.bookstore.StoreBookCoverView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import exposure.Exposable;
import app.adtracking.SensorsConstants;
import app.adtracking.SensorsTracker;

import util.ActivityUtil;

import display.DensityUtil;

import action.ActionHelper;
import com.tormelin.frameutil.ResourceUtils;

import drawable.DrawableUtils;
import ui.RecyclerUtils;

import stat.EventParams;

public class SearchHotBookHolder
        extends AsyncItemViewHolder<ProtocolData.BookListViewDto> {

    /**
     * All four fields stay null until initView runs, and bindData uses layoutManager, headerHolder
     * and adapter without null checks, so initView must come first.
     */
    public BookAdapter adapter;
    public RecyclerView bookList;
    public GridLayoutManager layoutManager;
    public HeaderHolder headerHolder;

    public SearchHotBookHolder(AsyncViewStub viewStub) {
        super(viewStub);
    }

    @Override
    public void expose() {
        // Skips the exposure refresh until the bound data has both a header and a book list, so
        // nothing is reported for an empty or half-filled block.
        if (bookList == null || data == null || data.header == null || data.books == null) {
            return;
        }

        ExposureHelper.refresh(bookList);
    }

    @Override
    public void initView(@NonNull View view) {
        AsyncViewStub asyncView = view.findViewById(R.id.header);
        // The anonymous subclass reapplies the title size after the base initView, giving the
        // header title the text_size_13 dimension as raw pixels (COMPLEX_UNIT_PX) so it is not
        // scaled again; a title view that is not a TextView is left as it is.
        headerHolder = new HeaderHolder(asyncView, null) {
            @Override
            public void initView(View view) {
                super.initView(view);

                View titleView = view.findViewById(R.id.title);
                if (titleView instanceof TextView) {
                    ((TextView) titleView).setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.text_size_13));
                }
            }
        };

        Context context = view.getContext();

        adapter = new BookAdapter(context);

        bookList = view.findViewById(R.id.books);
        // The span count starts at 1 and is replaced in bindData by header.rows, so a horizontal
        // grid with rows = 2 lays books out in two rows.
        layoutManager = new GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false);
        // Gaps come from two converters, DensityUtil.dp and ActivityUtil.dp2px, and the end gap is
        // overridden to 19 dp after construction but before the decoration is attached.
        SimpleHGapItemDecorator itemDecoration = new SimpleHGapItemDecorator(DensityUtil.dp(15), ActivityUtil.dp2px(ApplicationInit.appContext, 14), ActivityUtil.dp2px(ApplicationInit.appContext, 15));
        itemDecoration.endGap = ActivityUtil.dp2px(ApplicationInit.appContext, 19);
        bookList.addItemDecoration(itemDecoration);
        // While the list is scrolling the activity's fling-exit is switched off, and it is
        // switched back on once the list settles to idle, so the two calls stay paired for every
        // drag or fling; the idle state is also when the books now on screen get their exposure
        // checked.
        bookList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                Context c = recyclerView.getContext();

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (c instanceof BaseActivity) {
                        ((BaseActivity) c).enableFlingExit();
                    }

                    ExposureHelper.refresh(recyclerView);
                } else {
                    if (c instanceof BaseActivity) {
                        ((BaseActivity) c).disableFlingExit();
                    }
                }
            }
        });
        bookList.setAdapter(adapter);
        bookList.setLayoutManager(layoutManager);

        RecyclerUtils.configure(bookList);

        // Every exit path below ends with SensorsDataAutoTrackHelper.trackViewOnClick, so the
        // auto-tracker records the click even when it is otherwise ignored.
        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (v == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // The click is acted on only when DensityUtil.isFastClick returns true for this
                // view's hash code with 500 as its window argument; any other result returns here.
                if (!DensityUtil.isFastClick(v.hashCode(), 500)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Each book row carries its BookInfoViewDto under the style_click_wrap_data tag; a
                // view without that tag, or with a tag of another type, is ignored.
                Object tag = v.getTag(R.id.style_click_wrap_data);
                if (!(tag instanceof ProtocolData.BookInfoViewDto)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ProtocolData.BookInfoViewDto book = (ProtocolData.BookInfoViewDto) tag;
                // This local bookList is the bound BookListViewDto and shadows the RecyclerView
                // field of the same name.
                ProtocolData.BookListViewDto bookList = getData();

                if (bookList != null) {
                    // The whole book list is handed to DetailHelper before ActionHelper.open
                    // follows the book's href, and only when the holder has bound data.
                    DetailHelper.INSTANCE.setBookList(bookList.books);
                }

                ActionHelper.open(v, book.href, null);

                // 上传神策
                if (bookList != null) {
                    // The click event combines the block header's sensorsData (null when there is
                    // no header) with the book's own sensorsData and id under the SEARCH_HOT_BOOK
                    // code; the id goes out as a string, so a bookId of 42 is sent as "42".
                    String headerSensorsData = bookList.header != null ? bookList.header.sensorsData : null;
                    EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
                    EventParams params = builder.params;
                    params.sensorsData = book.sensorsData;
                    SensorsTracker.track(v.getContext(), String.valueOf(book.bookId), headerSensorsData, SensorsConstants.SEARCH_HOT_BOOK.code, params);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void bindData(View view, ProtocolData.BookListViewDto item) {
        if (item == null) {
            return;
        }

        // header.rows becomes the span count; a missing header keeps whatever count was set
        // before, and GridLayoutManager rejects a count below 1 with IllegalArgumentException.
        if (item.header != null) {
            layoutManager.setSpanCount(item.header.rows);
        }

        headerHolder.bind(item);
        // The adapter's header info is set before its data array, so exposure events from the new
        // books read the header that belongs to them.
        adapter.setHeaderInfo(item.header);
        adapter.setDataArray(item.books);
    }

    /**
     * Holds the book rows for the grid plus the header info of the block they came from;
     * headerInfo is public and read directly by each ViewHolder.
     */
    public static class BookAdapter extends AbsRecycleViewAdapter<ProtocolData.BookInfoViewDto, BookAdapter.ViewHolder> {

        public ProtocolData.BookListHeaderInfoDto headerInfo;

        public BookAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(inflateView(R.layout.layout_book_search_hot_book_layout, parent), this);
        }

        public void setHeaderInfo(ProtocolData.BookListHeaderInfoDto headerInfo) {
            this.headerInfo = headerInfo;
        }

        /**
         * Each row keeps a reference to its adapter so its exposure reads headerInfo at the moment
         * it is exposed, not when it was bound.
         */
        public static class ViewHolder extends AbsRecycleViewHolder<ProtocolData.BookInfoViewDto> implements Exposable {

            public StoreBookCoverView cover;
            public TextView nameView;
            public TextView tagView;
            public BookAdapter adapter;

            public ViewHolder(View itemView, BookAdapter adapter) {
                super(itemView, 0);
                this.adapter = adapter;
                cover = itemView.findViewById(R.id.book_cover);
                // The cover width is scaled from the first value of DensityUtil.getScreenSize():
                // on a 1080-wide screen, 1080 * 93 / 360 = 279, with integer division after the
                // multiply.
                cover.getLayoutParams().width = DensityUtil.getScreenSize()[0] * 93 / 360;
                nameView = itemView.findViewById(R.id.book_name);
                tagView = itemView.findViewById(R.id.tag_tv);

                // The tag background is built once per holder, with a 13 dp value as its last
                // argument, and is reused across every rebind.
                GradientDrawable shape = DrawableUtils.createDrawable(itemView.getContext(), Color.parseColor("#f6f6f6"), 0, 0, ActivityUtil.dp2px(ApplicationInit.appContext, 13));
                tagView.setBackground(shape);
            }

            @Override
            public void bindData(ProtocolData.BookInfoViewDto bookInfoViewDto, int position) {
                cover.bindBook(bookInfoViewDto);

                nameView.setText(bookInfoViewDto.title);
                // Only the first tag is shown; a null or empty tag list hides the tag view with
                // GONE, so it takes no space in the row.
                if (bookInfoViewDto.tags != null && !bookInfoViewDto.tags.isEmpty()) {
                    tagView.setText(bookInfoViewDto.tags.get(0).tagName);
                    tagView.setVisibility(View.VISIBLE);
                } else {
                    tagView.setVisibility(View.GONE);
                }
            }

            @Override
            public void expose() {
                // Exposure is skipped for a holder that has no bound book.
                ProtocolData.BookInfoViewDto bookInfo = getData();
                if (bookInfo == null) {
                    return;
                }

                String headerSensorsData = adapter.headerInfo != null ? adapter.headerInfo.sensorsData : null;

                EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
                EventParams params = builder.params;
                params.sensorsData = bookInfo.sensorsData;
                // Uses the same id, header sensorsData and SEARCH_HOT_BOOK code as the click
                // event, so clicks and exposures of one book line up.
                SensorsTracker.trackExpose(itemView, String.valueOf(bookInfo.bookId), headerSensorsData, SensorsConstants.SEARCH_HOT_BOOK.code, true, params);
            }
        }
    }
}
