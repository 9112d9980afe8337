/*
 * Shows a card's tags as left-aligned flowing chips. Each tag's text color and rounded background
 * come from palettes picked by its tagType. Three default palettes are shared by every instance
 * until setColors replaces them. Each holder applies day or night styling once, when it is
 * created.
 */
package com.tormelin.zone.bookstore;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.math.MathUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.R;
import com.tormelin.bookread.text.readfile.SimpleHGapItemDecorator;
import com.tormelin.common.ThemeUtil;
import com.tormelin.netprotocol.data.TagInfo;
import com.tormelin.setting.ReadSettings;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.AbsRecycleViewHolder;
import com.xiaofeng.flowlayoutmanager.Alignment;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import drawable.DrawableUtils;
import display.DensityUtil;

public class StoreTagAdapter extends AbsRecycleViewAdapter<TagInfo, StoreTagAdapter.TagViewHolder> {

    /**
     * Indexed by tagType after clamping; each entry pairs with the same index in
     * defaultBackgroundColors.
     */
    public static int[] defaultTextColors = {
            Color.parseColor("#505050"),
            Color.parseColor("#c57c1f"),
            Color.parseColor("#ff8f3a")
    };

    public static int[] defaultBackgroundColors = {
            Color.parseColor("#F6F6F6"),
            Color.parseColor("#FFF8EF"),
            Color.parseColor("#fff8f1")
    };

    public int[] textColors = defaultTextColors;
    public int[] backgroundColors = defaultBackgroundColors;

    public StoreTagAdapter(Context context) {
        super(context);
    }

    /**
     * 设置布局管理器
     */
    public void setupLayout(RecyclerView recyclerView) {
        // Each call adds another gap decorator, so it should run once per RecyclerView.
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager(1);
        // 左对齐
        flowLayoutManager.d.a = Alignment.LEFT;
        flowLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(flowLayoutManager);
        recyclerView.addItemDecoration(new SimpleHGapItemDecorator(0, DensityUtil.dp2px(7.0f), 0));
        recyclerView.setAdapter(this);
    }

    /** Same as {@link #setupLayout}: the tags show in recyclerView. */
    public void setRecyclerView(RecyclerView recyclerView) {
        setupLayout(recyclerView);
    }

    /**
     * Called once for each new holder after it is built. It does nothing here and is left for
     * subclasses to override.
     */
    public void onViewHolderCreated(TagViewHolder holder) {

    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, TagInfo item, int position, int action) {
        super.onBindViewHolder(holder, item, position, action);

        // tagType is clamped into the text palette's range and then also indexes backgroundColors,
        // so that array needs at least as many entries. Example with three colors: tagType 5 uses
        // index 2, and -1 uses index 0.
        int tagType = MathUtils.clamp(item.tagType, 0, textColors.length - 1);
        holder.nameView.setTextColor(textColors[tagType]);
        GradientDrawable backgroundDrawable = DrawableUtils.createRoundDrawable(context,
                backgroundColors[tagType], 0, 0, DensityUtil.dp2px(13.0f));
        holder.itemView.setBackground(backgroundDrawable);
    }

    @Override
    @NonNull
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent the layout's root layout_ attributes are not applied; the flow layout
        // manager sizes the item.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_book_store_a1_book_tag, null, false);

        TagViewHolder viewHolder = new TagViewHolder(view, this);

        onViewHolderCreated(viewHolder);

        return viewHolder;
    }

    public void setColors(int[] textColors, int[] backgroundColors) {
        // Both arrays must be non-null and non-empty, or neither palette changes.
        if (textColors != null && textColors.length >= 1 && backgroundColors != null && backgroundColors.length >= 1) {
            this.textColors = textColors;
            this.backgroundColors = backgroundColors;
        }
    }

    public static class TagViewHolder extends AbsRecycleViewHolder<TagInfo> {
        public StoreTagAdapter adapter;

        public ImageView iconView;
        public TextView nameView;

        public TagViewHolder(View itemView, StoreTagAdapter adapter) {
            super(itemView, 0);
            this.adapter = adapter;
            iconView = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.name);

            itemView.getContext();
            // Day or night is read from ReadSettings once, here. A recycled holder keeps the mode
            // it was created with.
            ThemeUtil.applyNightMode(itemView, ReadSettings.getInstance().isDayMode() ? 0 : 1);
        }

        @Override
        public void bindData(TagInfo data, int position) {
            // The icon is hidden on every bind, so this adapter never shows it.
            iconView.setVisibility(View.GONE);
            nameView.setText(data.tagName);
        }
    }
}
