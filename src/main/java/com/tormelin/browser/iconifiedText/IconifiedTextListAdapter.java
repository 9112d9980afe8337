package com.tormelin.browser.iconifiedText;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormelin.R;
import com.tormelin.bookshelf.BookshelfHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The rows of the file browser: folders and files, each with its icon and name (files with their
 * size). The shelf item the browser was opened for is kept for the screen's result.
 */
public class IconifiedTextListAdapter extends BaseAdapter {

    private final Context context;
    private final BookshelfHelper.BookshelfItem bookshelfItem;
    private List<IconifiedText> items = new ArrayList<>();

    public IconifiedTextListAdapter(Context context, BookshelfHelper.BookshelfItem bookshelfItem) {
        this.context = context;
        this.bookshelfItem = bookshelfItem;
    }

    public void setItems(List<IconifiedText> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /** Sorts by the choice of search_file_sort_tip: 0 name, 1 size, 2 time (newest first); folders stay first. */
    public void sort(final int which) {
        Collections.sort(items, new Comparator<IconifiedText>() {
            @Override
            public int compare(IconifiedText a, IconifiedText b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                switch (which) {
                    case 1:
                        return Long.compare(a.getSize(), b.getSize());
                    case 2:
                        return Long.compare(b.getTime(), a.getTime());
                    default:
                        return a.getName().compareToIgnoreCase(b.getName());
                }
            }
        });
        notifyDataSetChanged();
    }

    /** Shows the rows again, for instance after files changed while the screen was away. */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void release() {
        items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public IconifiedText getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.file_browser_item, parent, false);
        IconifiedText item = getItem(position);
        ((ImageView) view.findViewById(R.id.file_icon)).setImageResource(
                item.isDirectory() ? R.drawable.file_browser_folder : R.drawable.file_browser_image);
        ((TextView) view.findViewById(R.id.file_name)).setText(item.getName());
        TextView size = view.findViewById(R.id.file_size);
        size.setVisibility(item.isDirectory() ? View.GONE : View.VISIBLE);
        size.setText(android.text.format.Formatter.formatShortFileSize(context, item.getSize()));
        return view;
    }
}
