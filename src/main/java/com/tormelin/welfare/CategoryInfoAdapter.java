/*
 * Fills a RecyclerView with category cells. onCreateViewHolder inflates the item layout into a
 * ViewHolder, which looks up its name text once, and bindData puts each category's cName into that
 * text.
 */
package com.tormelin.welfare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tormelin.R;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.AbsRecycleViewHolder;

/**
 * The book categories a newcomer can open, one named cell each.
 */
public class CategoryInfoAdapter extends AbsRecycleViewAdapter<ProtocolData.CategoryInfo, CategoryInfoAdapter.ViewHolder> {

    public CategoryInfoAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and leaves adding it to the RecyclerView.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_newer_category, parent, false));
    }

    public static class ViewHolder extends AbsRecycleViewHolder<ProtocolData.CategoryInfo> {
        private final TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, so rebinding a recycled cell only sets text.
            name = itemView.findViewById(R.id.name);
        }

        @Override
        public void bindData(ProtocolData.CategoryInfo item, int position) {
            name.setText(item.cName);
        }
    }
}
