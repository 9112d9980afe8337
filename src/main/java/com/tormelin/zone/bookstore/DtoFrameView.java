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
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * The card list of a store page: each book block of a {@link ProtocolData.DtoResult} as a header
 * row (the block's title) followed by one row per book (cover and title). Reaching the end of the
 * list asks the listener for the next page while the result says there is one.
 */
public class DtoFrameView extends FrameLayout {

    /** Row types of the list. */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_BOOK = 1;

    /** What the page hosting the view is told. */
    public interface DtoFrameListener {
        /** The list reached its end and the shown result has a next page. */
        void onLoad(ProtocolData.DtoResult entity);

        void refresh();

        void onScrolled(int dx, int dy);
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
        adapter.setBlocks(this.result.bookList);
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

    private void checkLoadMore() {
        if (loadingMore || listener == null || result == null || !result.hasNextPage) {
            return;
        }
        if (!recyclerView.canScrollVertically(1)) {
            loadingMore = true;
            listener.onLoad(result);
        }
    }

    /** A row of the list: a block header or a book. */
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

    private static final class Adapter extends RecyclerView.Adapter<ListHolder> {
        /** Rows: a BookListViewDto for a header, a BookDto for a book. */
        private final List<Object> rows = new ArrayList<>();

        void setBlocks(List<ProtocolData.BookListViewDto> blocks) {
            rows.clear();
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
            return rows.get(position) instanceof ProtocolData.BookListViewDto ? TYPE_HEADER : TYPE_BOOK;
        }

        @NonNull
        @Override
        public ListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int layout = viewType == TYPE_HEADER ? R.layout.item_store_header : R.layout.item_store_book;
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            return new ListHolder(view, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ListHolder holder, int position) {
            Object row = rows.get(position);
            if (row instanceof ProtocolData.BookListViewDto) {
                ProtocolData.HeaderInfoDto header = ((ProtocolData.BookListViewDto) row).header;
                holder.title.setText(header != null ? header.title : null);
            } else {
                ProtocolData.BookDto book = (ProtocolData.BookDto) row;
                holder.title.setText(book.title);
                holder.cover.setImageDrawable(null);
                DrawablePulloverFactory.createDrawablePullover().pullForImageView(book.img, holder.cover);
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
