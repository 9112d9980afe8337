package com.tormelin.zone.bookstore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.R;
import com.tormelin.common.data.DrawablePulloverFactory;
import com.tormelin.extend.HttpCallback;
import com.tormelin.frameutil.ActionRouter;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.zone.EndPageInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The card list of a store page: each book block of a {@link ProtocolData.DtoResult} as a header
 * row (the block's title) followed by one row per book (cover and title). Reaching the end of the
 * list asks the listener for the next page while the result says there is one. The end-of-book
 * page adds header views above the blocks and its recommended books (H7 cards) between them.
 */
public class DtoFrameView extends FrameLayout {

    /** Row types of the list. */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_BOOK = 1;
    /** A recommended book of the end-of-book page. */
    public static final int TYPE_H7 = 2;
    /** A book of a block in style "A2" (BookStoreA2ItemViewHolder; view type 8256 of the store's styles). */
    public static final int TYPE_A2 = 8256;
    /** Header views added with addHeaderView take types from this one on, one per header. */
    public static final int TYPE_HEADER_VIEW = 100;

    /** Report type of a click on an H7 card. */
    public static final int REPORT_H7_CLICK = 461;

    /** What the page hosting the view is told. */
    public interface DtoFrameListener {
        /** The list reached its end and the shown result has a next page. */
        void onLoad(ProtocolData.DtoResult entity);

        void refresh();

        void onScrolled(int dx, int dy);
    }

    /**
     * Told, while the list scrolls, which H7 book is at the top of the list (null when none has
     * been reached), the scroll offset of the list and the top of that book's card, in pixels.
     */
    public interface H7ScrollListener {
        void onH7Scroll(ProtocolData.EndChapterBookInfoDto item, int position, int offset);
    }

    /** Hooks of the page for the rows of the list. */
    public interface ViewHolderCallBack {
        /** A row asks the page to make a request for it. */
        void onRequest(int protocolCode, NetWriter writer, Class responseClass, HttpCallback callBack);

        /** A row's event (JSON) to report, with its report type. */
        void onReport(String data, int type);

        /** A store block was added to the list. */
        void onBookListLoaded(ProtocolData.BookListViewDto item);

        /** The list's content was replaced. */
        void onRefresh();
    }

    /** Told when a whole book block is clicked. */
    public interface BookListClickListener {
        void onBookListClick(ProtocolData.BookListViewDto bookList);
    }

    private final RecyclerView recyclerView;
    private final Adapter adapter = new Adapter();
    private DtoFrameListener listener;
    private ProtocolData.DtoResult result;
    private String pageSource;
    private boolean loadingMore;
    private boolean visible;
    private H7ScrollListener h7ScrollListener;
    private ViewHolderCallBack viewHolderCallBack;
    /** Items are counted as seen even while the list does not fill the screen. */
    private boolean reportNotFullScreen = true;
    private final ArrayList<ProtocolData.EndChapterBookInfoDto> h7Books = new ArrayList<>();

    public DtoFrameView(@NonNull Context context) {
        this(context, null);
    }

    public DtoFrameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (listener != null) {
                    listener.onScrolled(dx, dy);
                }
                dispatchH7Scroll();
                checkLoadMore();
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setRecyclerPool(RecyclerView.RecycledViewPool pool) {
        if (pool != null) {
            recyclerView.setRecycledViewPool(pool);
        }
    }

    public void setDtoFrameListener(DtoFrameListener listener) {
        this.listener = listener;
    }

    public void setH7ScrollListener(H7ScrollListener listener) {
        this.h7ScrollListener = listener;
    }

    public void setViewHolderCallBack(ViewHolderCallBack callBack) {
        this.viewHolderCallBack = callBack;
    }

    /** Adds view above the list's content; headers keep the order they were added in. */
    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        adapter.headers.add(view);
        adapter.rebuild(h7Books, result != null ? result.bookList : null);
    }

    /** False counts items as seen only while the list fills the screen. */
    public void setReportNotFullScreen(boolean reportNotFullScreen) {
        this.reportNotFullScreen = reportNotFullScreen;
    }

    /** The page shows (true) or hides the list; shown rows are counted as seen again. */
    public void setVisibleState(boolean visible) {
        onVisibilityChanged(visible);
        if (visible && (reportNotFullScreen || recyclerView.canScrollVertically(1) || recyclerView.canScrollVertically(-1))) {
            exposeItems(true);
        }
    }

    /** The page paused: the list stops scrolling and counts as hidden. */
    public void pauseDisplay() {
        onFramePause();
        onVisibilityChanged(false);
    }

    public void scrollToTop() {
        recyclerView.stopScroll();
        recyclerView.scrollToPosition(0);
    }

    /** Scrolls the card of item to the top of the list. */
    public void showH7Info(ProtocolData.EndChapterBookInfoDto item) {
        int position = adapter.rows.indexOf(item);
        if (position < 0) {
            return;
        }
        recyclerView.stopScroll();
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }

    /**
     * Shows the end-of-book page: the H7 books of info and the blocks of result. They replace
     * what is shown when isRefresh or when info is the first page, otherwise they are added.
     */
    public void bindEndInfo(EndPageInfo info, ProtocolData.DtoResult result, boolean isRefresh) {
        boolean replace = isRefresh || info != null && info.pageIndex <= 1;
        if (replace) {
            h7Books.clear();
        }
        if (info != null && info.books != null) {
            h7Books.addAll(info.books);
        }
        ArrayList<ProtocolData.BookListViewDto> added = result != null && result.bookList != null
                ? new ArrayList<>(result.bookList) : new ArrayList<ProtocolData.BookListViewDto>();
        bindResult(pageSource, result != null ? result : new ProtocolData.DtoResult(), replace);
        if (viewHolderCallBack != null) {
            if (replace) {
                viewHolderCallBack.onRefresh();
            }
            for (ProtocolData.BookListViewDto block : added) {
                viewHolderCallBack.onBookListLoaded(block);
            }
        }
    }

    /** The page source the rows were bound with, as reported by their clicks. */
    public String getPageSource() {
        return pageSource;
    }

    /**
     * Shows result: replaces the rows when isRefresh, otherwise adds its blocks after the shown ones.
     */
    public void bindResult(String pageSource, ProtocolData.DtoResult result, boolean isRefresh) {
        this.pageSource = pageSource;
        loadingMore = false;
        if (result == null) {
            return;
        }
        if (isRefresh || this.result == null) {
            this.result = new ProtocolData.DtoResult();
            this.result.bookList = new ArrayList<>();
        }
        if (result.bookList != null) {
            this.result.bookList.addAll(result.bookList);
        }
        this.result.hasNextPage = result.hasNextPage;
        adapter.rebuild(h7Books, this.result.bookList);
    }

    /** Ends a load-more, so reaching the end may ask again. */
    public void onLoadComplete(boolean isAutoLoad, boolean delivery) {
        loadingMore = false;
    }

    /** Counts the visible rows as seen again when isExposed (the list is redrawn with them). */
    public void exposeItems(boolean isExposed) {
        if (isExposed && visible) {
            recyclerView.invalidate();
        }
    }

    public void onVisibilityChanged(boolean visible) {
        this.visible = visible;
    }

    /** Adds the view's own request parameters; the store list has none. */
    public void appendRequestParams(NetWriter netWriter, boolean isRead) {
    }

    /** Stops the list's scrolling when the page pauses. */
    public void onFramePause() {
        recyclerView.stopScroll();
    }

    /** Drops the list and its listener. */
    public void destroy() {
        listener = null;
        recyclerView.setAdapter(null);
    }

    private void dispatchH7Scroll() {
        if (h7ScrollListener == null) {
            return;
        }
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = lm.findFirstVisibleItemPosition();
        ProtocolData.EndChapterBookInfoDto item = null;
        int top = 0;
        // The H7 book reached last: the one at the top, or the last one above the top.
        for (int i = Math.min(first, adapter.rows.size() - 1); i >= 0; i--) {
            Object row = adapter.rows.get(i);
            if (row instanceof ProtocolData.EndChapterBookInfoDto) {
                item = (ProtocolData.EndChapterBookInfoDto) row;
                View view = lm.findViewByPosition(i);
                top = view != null ? view.getTop() : 0;
                break;
            }
        }
        h7ScrollListener.onH7Scroll(item, recyclerView.computeVerticalScrollOffset(), top);
    }

    /** Opens the book of an H7 card and reports the click. */
    void onH7Click(ProtocolData.EndChapterBookInfoDto item) {
        if (viewHolderCallBack != null) {
            JSONObject o = new JSONObject();
            try {
                o.put("bookId", String.valueOf(item.bookId));
                o.put("index", h7Books.indexOf(item));
            } catch (JSONException e) {
            }
            viewHolderCallBack.onReport(o.toString(), REPORT_H7_CLICK);
        }
        if (item.startReadingHref != null && !item.startReadingHref.isEmpty()) {
            ActionRouter.getInstance().open(getContext(), item.startReadingHref);
        }
    }

    private void checkLoadMore() {
        if (loadingMore || listener == null || result == null || !result.hasNextPage) {
            return;
        }
        if (!recyclerView.canScrollVertically(1)) {
            loadingMore = true;
            listener.onLoad(result);
        }
    }

    /** A row of the list: a block header or a book (added header views show in BookStoreWrapViewHolder rows). */
    public static class ListHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;

        ListHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == TYPE_HEADER) {
                cover = null;
                title = itemView.findViewById(R.id.store_header_title);
            } else {
                cover = itemView.findViewById(R.id.store_book_cover);
                title = itemView.findViewById(R.id.store_book_title);
            }
        }
    }

    private final class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Rows: a View for an added header, an EndChapterBookInfoDto for an H7 card, a
         * BookListViewDto for a block header, a BookDto for a book.
         */
        private final List<Object> rows = new ArrayList<>();
        private final List<View> headers = new ArrayList<>();

        void rebuild(List<ProtocolData.EndChapterBookInfoDto> h7, List<ProtocolData.BookListViewDto> blocks) {
            rows.clear();
            rows.addAll(headers);
            rows.addAll(h7);
            if (blocks == null) {
                notifyDataSetChanged();
                return;
            }
            for (ProtocolData.BookListViewDto block : blocks) {
                if (block == null) {
                    continue;
                }
                rows.add(block);
                if (block.books != null) {
                    rows.addAll(block.books);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            Object row = rows.get(position);
            if (row instanceof View) {
                return TYPE_HEADER_VIEW + headers.indexOf(row);
            }
            if (row instanceof ProtocolData.EndChapterBookInfoDto) {
                return TYPE_H7;
            }
            if (row instanceof ProtocolData.BookListViewDto) {
                return TYPE_HEADER;
            }
            ProtocolData.BookListViewDto block = blockAt(position);
            return block != null && block.header != null && "A2".equals(block.header.style) ? TYPE_A2 : TYPE_BOOK;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_A2) {
                BookStoreA2ItemViewHolder holder = new BookStoreA2ItemViewHolder(parent.getContext());
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                return holder;
            }
            if (viewType >= TYPE_HEADER_VIEW) {
                // an added header is shown in a wrap row, which moves the view in
                BookStoreWrapViewHolder holder = new BookStoreWrapViewHolder(parent.getContext());
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                return holder;
            }
            if (viewType == TYPE_H7) {
                // An H7 card is a book row.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_book, parent, false);
                return new ListHolder(view, TYPE_BOOK);
            }
            int layout = viewType == TYPE_HEADER ? R.layout.item_store_header : R.layout.item_store_book;
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            return new ListHolder(view, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            Object row = rows.get(position);
            if (row instanceof View) {
                BookStoreWrapData wrap = new BookStoreWrapData();
                wrap.contentView = (View) row;
                ((BookStoreWrapViewHolder) viewHolder).bindData(wrap, position);
                return;
            }
            if (viewHolder instanceof BookStoreA2ItemViewHolder) {
                ((BookStoreA2ItemViewHolder) viewHolder).bindData(new BookStoreA2Data((ProtocolData.BookInfoViewDto) row), position);
                return;
            }
            ListHolder holder = (ListHolder) viewHolder;
            if (row instanceof ProtocolData.EndChapterBookInfoDto) {
                final ProtocolData.EndChapterBookInfoDto item = (ProtocolData.EndChapterBookInfoDto) row;
                holder.title.setText(item.title);
                holder.cover.setImageDrawable(null);
                DrawablePulloverFactory.createDrawablePullover().pullForImageView(item.img, holder.cover);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onH7Click(item);
                    }
                });
                return;
            }
            holder.itemView.setOnClickListener(null);
            if (row instanceof ProtocolData.BookListViewDto) {
                ProtocolData.HeaderInfoDto header = ((ProtocolData.BookListViewDto) row).header;
                holder.title.setText(header != null ? header.title : null);
            } else {
                ProtocolData.BookDto book = (ProtocolData.BookDto) row;
                holder.title.setText(book.title);
                holder.cover.setImageDrawable(null);
                DrawablePulloverFactory.createDrawablePullover().pullForImageView(book.img, holder.cover);
                // a tap opens the book's link, with the other books of its block handed on
                holder.itemView.setTag(R.id.style_click_wrap_data, book);
                holder.itemView.setOnClickListener(new BookInfoClickListener(blockSource(position)));
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        /** The block of the book row at position; null for a row before the first block. */
        private ProtocolData.BookListViewDto blockAt(int position) {
            int i = position;
            while (i >= 0 && !(rows.get(i) instanceof ProtocolData.BookListViewDto)) {
                i--;
            }
            return i >= 0 ? (ProtocolData.BookListViewDto) rows.get(i) : null;
        }

        /** The block of the book row at position, as the source of its tap. */
        private BookInfoClickListener.BookInfoSource blockSource(int position) {
            final ProtocolData.BookListViewDto block = blockAt(position);
            return new BookInfoClickListener.BookInfoSource() {
                @Override
                public List<ProtocolData.BookInfoViewDto> getBookList() {
                    return block == null ? null : block.books;
                }

                @Override
                public String getPageName() {
                    return pageSource;
                }

                @Override
                public ProtocolData.HeaderInfoDto getHeaderInfo() {
                    return block == null ? null : block.header;
                }
            };
        }
    }
}
