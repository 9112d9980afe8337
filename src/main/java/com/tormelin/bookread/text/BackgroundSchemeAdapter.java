/*
 * Shows each reading scheme as a round swatch in a RecyclerView. setDataArray marks as selected
 * the scheme whose index equals the current theme index. bindData paints each swatch with its
 * scheme's background colour and a ring whose width and colour depend on that selection and on day
 * mode.
 */
package com.tormelin.bookread.text;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.setting.ReadScheme;
import com.tormelin.setting.ReadSettings;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.AbsRecycleViewHolder;

import display.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Round colour swatches of the reading schemes in the reader's setting panel; the selected one
 * has a ring. A new list starts with the scheme of the current theme selected.
 */
public class BackgroundSchemeAdapter extends AbsRecycleViewAdapter<ReadScheme, BackgroundSchemeAdapter.SchemeHolder> {

    /**
     * Side of each square swatch in dp, turned into pixels when a holder is created.
     */
    private static final int SIZE_DP = 36;

    public BackgroundSchemeAdapter(Context context) {
        super(context);
    }

    public BackgroundSchemeAdapter(Context context, int ignored) {
        super(context);
    }

    @Override
    public void setDataArray(List<ReadScheme> array) {
        // A null list leaves the adapter's data as it was.
        if (array == null) {
            return;
        }
        // At most one scheme is marked, because the loop stops at the first match. With schemes
        // indexed 0, 1, 2 and theme index 1, only the second is passed as selected. With no match,
        // the selection is empty.
        List<ReadScheme> selected = new ArrayList<>();
        int current = ReadSettings.getInstance().getThemeIndex();
        for (ReadScheme scheme : array) {
            if (scheme != null && scheme.getIndex() == current) {
                selected.add(scheme);
                break;
            }
        }
        setDataArrayWithSelectedItems(array, selected);
    }

    @NonNull
    @Override
    public SchemeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A plain View whose whole look comes from the drawable set in bindData.
        View swatch = new View(parent.getContext());
        int size = DensityUtil.dp2px(SIZE_DP);
        swatch.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new SchemeHolder(swatch, this);
    }

    public static class SchemeHolder extends AbsRecycleViewHolder<ReadScheme> {
        private final BackgroundSchemeAdapter adapter;

        public SchemeHolder(View itemView, BackgroundSchemeAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
        }

        @Override
        public void bindData(ReadScheme item, int position) {
            if (item == null) {
                return;
            }
            boolean isDay = ReadSettings.getInstance().isDayMode();
            GradientDrawable swatch = new GradientDrawable();
            swatch.setShape(GradientDrawable.OVAL);
            swatch.setColor(item.getBgColor());
            // The selected swatch gets a 2dp ring and the others a 1dp ring. Each colour has a day
            // and a night variant.
            if (adapter.isSelected(item)) {
                swatch.setStroke(DensityUtil.dp2px(2f), Color.parseColor(isDay ? "#fb5a9c" : "#dd377b"));
            } else {
                swatch.setStroke(DensityUtil.dp2px(1f), Color.parseColor(isDay ? "#e0e0e0" : "#4e4e4e"));
            }
            itemView.setBackground(swatch);
            // The scheme's name lets accessibility services announce the swatch, since it has no
            // text.
            itemView.setContentDescription(item.getName());
        }
    }
}
