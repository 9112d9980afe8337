/*
 * Restyles the pay tabs for the end of a chapter, with its own layout, a fixed pink text colour
 * and day-mode backgrounds that change with selection. The four-argument bind re-applies the row's
 * selected state after the parent's styling, and the two-argument bind hides the check mark on
 * each bind.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tormelin.R;
import com.tormelin.netprotocol.data.ThirdPayInfo;

public class ThirdPayInfoInChapterEndAdapter extends ThirdPayInfoAdapter {

    public ThirdPayInfoInChapterEndAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public PayTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PayTabViewHolder(inflateView(R.layout.list_item_pay_tab_chapter_end), isDayModeWork(), this);
    }

    @Override
    public int getTextColor(boolean selected) {
        // The nightMode argument is ignored, so the text stays "#dd377b" in both modes.
        return Color.parseColor("#dd377b");
    }

    @Override
    public int getDayModeBgColor(boolean selected, boolean enableColor) {
        int bgColor;
        // Selected tabs get "#fb5a9c" in colour mode or "#dd377b" otherwise; unselected tabs get
        // "#e7e7e7" or "#333333".
        if (selected) {
            bgColor = Color.parseColor(enableColor ? "#fb5a9c" : "#dd377b");
        } else {
            bgColor = Color.parseColor(enableColor ? "#e7e7e7" : "#333333");
        }
        return bgColor;
    }

    @Override
    public void onBindViewHolder(PayTabViewHolder holder, ThirdPayInfo rowItem, int rowIndex, int columnIndex) {
        super.onBindViewHolder(holder, rowItem, rowIndex, columnIndex);

        boolean selected = isSelected(rowItem);
        holder.itemView.setSelected(selected);
    }

    @Override
    public void onBindViewHolder(PayTabViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Runs after the parent's bind, so the check mark is hidden on every bind regardless of
        // the layout.
        holder.checkView.setVisibility(View.GONE);
    }

    /**
     * type is not read; this behaves like the one-argument constructor.
     */
    public ThirdPayInfoInChapterEndAdapter(Context context, int type) {
        super(context);
    }
}
