/*
 * Styles the pay tabs for a coin-return dialog layout with pink text, selection-dependent
 * backgrounds, a shorter icon and a hidden check mark. Day-mode work is turned on only inside the
 * text viewer activity, and in that case the row also gets the day-mode theme when it is created.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tormelin.R;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.common.ThemeUtil;
import com.tormelin.setting.ReadSettings;

import com.tormelin.frame.ActivityUtils;
import display.DensityUtil;

public class ThirdPayReturnCoinAdapter extends ThirdPayInfoAdapter {

    public ThirdPayReturnCoinAdapter(Context context) {
        super(context);
        // Turns on day-mode work only when the context resolves to a TextViewerActivity; this
        // decides whether bind uses getDayModeBgColor or getDefaultBgColor.
        setDayModeWork(ActivityUtils.getActivity(context) instanceof TextViewerActivity);
    }

    @Override
    public int getTextColor(boolean selected) {
        // Receives nightMode from the base bind: night gives "#FB5A9C" and day gives "#dd377b".
        return Color.parseColor(selected ? "#FB5A9C" : "#dd377b");
    }

    @Override
    public int getDefaultBgColor(boolean selected) {
        // Used when day-mode work is off: selected "#fb5a9c", otherwise "#e7e7e7".
        return Color.parseColor(selected ? "#fb5a9c" : "#e7e7e7");
    }

    @Override
    public int getDayModeBgColor(boolean selected, boolean enableColor) {
        int bgColor;
        if (selected) {
            bgColor = Color.parseColor(enableColor ? "#fb5a9c" : "#dd377b");
        } else {
            bgColor = Color.parseColor(enableColor ? "#e7e7e7" : "#333333");
        }
        return bgColor;
    }

    @Override
    public int getItemHeight() {
       // An 11dp icon height, which also scales icons that carry a size parameter.
       return DensityUtil.dpToPx(11);
    }

    @NonNull
    @Override
    public PayTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PayTabViewHolder holder = new PayTabViewHolder(inflateView(R.layout.list_item_pay_tab_coin_dialog), isDayModeWork(), this);
        // Hidden once at creation rather than on each bind.
        holder.checkView.setVisibility(View.GONE);

        if (isDayModeWork()) {
            // The theme is applied once when the row is created, using the night-mode setting read
            // at that moment.
            ThemeUtil.applyDayMode(holder.itemView, ReadSettings.getInstance().isNightMode());
        }
        return holder;
    }
}
