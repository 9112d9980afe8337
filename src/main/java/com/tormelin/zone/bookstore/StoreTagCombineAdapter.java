/*
 * Lays out tags as a left-aligned flow with no extra gap between them. Each row has an icon view
 * and a name. The icon is shown before every tag except the first, so icons only appear between
 * names.
 */
package com.tormelin.zone.bookstore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.R;
import com.tormelin.netprotocol.data.TagInfo;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.AbsRecycleViewHolder;
import com.xiaofeng.flowlayoutmanager.Alignment;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

public class StoreTagCombineAdapter extends AbsRecycleViewAdapter<TagInfo, StoreTagCombineAdapter.TagViewHolder> {

    public StoreTagCombineAdapter(Context context) {
        super(context);
    }

    /**
     * 设置布局管理器
     */
    public void setupLayout(RecyclerView recyclerView) {
        // Unlike StoreTagAdapter, no gap decorator is added; spacing comes from the item layout
        // alone.
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager(1);
        // 左对齐
        flowLayoutManager.d.a = Alignment.LEFT;
        flowLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(flowLayoutManager);
        recyclerView.setAdapter(this);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, TagInfo item, int position, int action) {
        super.onBindViewHolder(holder, item, position, action);

        // 首个logo不显示
        holder.iconView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    @NonNull
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_book_store_book_tag_combine, null, false);

        return new TagViewHolder(view, this);
    }

    public StoreTagCombineAdapter(Context context, int type) {
        super(context);
    }

    public static class TagViewHolder extends AbsRecycleViewHolder<TagInfo> {
        public StoreTagCombineAdapter adapter;

        public View iconView;
        public TextView nameView;

        public TagViewHolder(View itemView, StoreTagCombineAdapter adapter) {
            super(itemView, 0);
            this.adapter = adapter;
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.name);
        }

        @Override
        public void bindData(TagInfo data, int position) {
            // Only the name is bound here; the icon's visibility is handled in onBindViewHolder.
            nameView.setText(data.tagName);
        }
    }
}
