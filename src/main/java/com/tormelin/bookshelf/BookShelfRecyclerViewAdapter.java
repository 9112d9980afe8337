package com.tormelin.bookshelf;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.R;
import com.tormelin.common.data.DrawablePulloverFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The shelf grid of {@link BookShelfActivity}: one cell per shelf item. A book shows its cover and
 * name and opens on a tap; an item that carries a {@link ShelfAdData} is an ad cell
 * ({@link ShelfAdHolder}).
 */
public class BookShelfRecyclerViewAdapter extends RecyclerView.Adapter<BookShelfRecyclerViewAdapter.CellHolder> {

    static final int TYPE_BOOK = 0;
    static final int TYPE_AD = 1;

    public final BookShelfActivity activity;
    public final BookShelfActivity.CoverSize coverSize;
    private final List<BookShelfItem> items = new ArrayList<>();

    public BookShelfRecyclerViewAdapter(BookShelfActivity activity, BookShelfActivity.CoverSize coverSize) {
        this.activity = activity;
        this.coverSize = coverSize;
    }

    /** Shows the cached shelf entries as the shelf's items. */
    public void setEntries(List<ShelfCache.Entry> entries) {
        items.clear();
        for (ShelfCache.Entry entry : entries) {
            BookShelfItem item = new BookShelfItem();
            item.bookId = entry.bookId;
            item.fileName = entry.bookName;
            item.imgUrl = entry.coverUrl;
            item.absolutePath = entry.filePath;
            items.add(item);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).attachData instanceof ShelfAdData ? TYPE_AD : TYPE_BOOK;
    }

    @NonNull
    @Override
    public CellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemHolder holder = viewType == TYPE_AD ? new ShelfAdHolder(this, coverSize) : new BookHolder(this);
        View view = LayoutInflater.from(parent.getContext())
                .inflate(viewType == TYPE_AD ? R.layout.item_shelf_ad : R.layout.item_shelf_book, parent, false);
        holder.initViews(view);
        return new CellHolder(view, holder);
    }

    @Override
    public void onBindViewHolder(@NonNull CellHolder cell, int position) {
        cell.holder.bindItem(cell.itemView, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The grid's view holder: a cell's view and the {@link ItemHolder} that fills it. */
    public static class CellHolder extends RecyclerView.ViewHolder {
        public final ItemHolder holder;

        CellHolder(View itemView, ItemHolder holder) {
            super(itemView);
            this.holder = holder;
        }
    }

    /**
     * What one kind of shelf cell shows: {@link #initViews} finds the views of a new cell once,
     * {@link #bindItem} shows an item in them each time the cell is bound.
     */
    public abstract static class ItemHolder {
        public final BookShelfRecyclerViewAdapter adapter;

        public ItemHolder(BookShelfRecyclerViewAdapter adapter) {
            this.adapter = adapter;
        }

        /** Set-up a holder does once when it is made, before its cell exists; none by default. */
        public void setupHolder() {
        }

        public abstract void initViews(@NonNull View view);

        public abstract void bindItem(View view, BookShelfItem item);
    }

    /** A book's cell: its cover at the grid's cover size and its name; a tap opens the book. */
    static class BookHolder extends ItemHolder {
        ImageView cover;
        TextView name;

        BookHolder(BookShelfRecyclerViewAdapter adapter) {
            super(adapter);
        }

        @Override
        public void initViews(@NonNull View view) {
            cover = view.findViewById(R.id.cover);
            name = view.findViewById(R.id.name);
            ViewGroup.LayoutParams lp = cover.getLayoutParams();
            lp.width = adapter.coverSize.width;
            lp.height = adapter.coverSize.height;
            cover.setLayoutParams(lp);
        }

        @Override
        public void bindItem(View view, final BookShelfItem item) {
            name.setText(item.fileName);
            DrawablePulloverFactory.createDrawablePullover().pullForImageView(item.imgUrl, cover);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.activity.openBook(item.bookId, item.absolutePath);
                }
            });
        }
    }
}
