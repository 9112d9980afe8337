package com.tormelin.bookdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.bookdetail.DetailCallback;
import com.tormelin.bookdetail.DetailCallbackAdapter;

import java.util.ArrayList;
import java.util.List;

/** The rows of a book's detail page, each shown by the holder of its view type. */
public class BookDetailListAdapter extends RecyclerView.Adapter<BookDetailListAdapter.BookDetailHolder> {

    /** A row of the detail page; {@link #data} is the item it shows. */
    public abstract static class BookDetailHolder extends RecyclerView.ViewHolder {
        public DetailAdapterItem data;

        public BookDetailHolder(Context context, @LayoutRes int layout, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(layout, parent, false));
        }

        public BookDetailHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindData(DetailAdapterItem item, int position);

        /** The row came on screen. */
        public void expose() {
        }

        /** The page stopped (rows that move or count stop). */
        public void onStop() {
        }
    }

    private final Context context;
    private final DetailCallback callback;
    private final List<DetailAdapterItem> items = new ArrayList<>();

    /** callback is told about the rows' events; null ignores them. */
    public BookDetailListAdapter(Context context, DetailCallback callback) {
        this.context = context;
        this.callback = callback != null ? callback : new DetailCallbackAdapter() {
        };
    }

    public void setItems(List<DetailAdapterItem> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @NonNull
    @Override
    public BookDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == DetailAdapterItem.TYPE_S12) {
            return new BookDetailS12ViewHolder(context, parent, callback);
        }
        if (viewType == DetailAdapterItem.TYPE_REWARD) {
            return new BookDetailRewardViewHolder(context, parent, callback);
        }
        return new BookDetailCopyRightViewHolder(context, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BookDetailHolder holder, int position) {
        holder.data = items.get(position);
        holder.bindData(holder.data, position);
        holder.expose();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
