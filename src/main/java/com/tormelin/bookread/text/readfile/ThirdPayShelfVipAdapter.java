/*
 * Styles the pay tabs for a bookshelf VIP dialog with orange text, translucent gold backgrounds,
 * an 11dp icon and a hidden check mark. Day-mode work is on only inside the text viewer activity,
 * and there the inherited day-mode colours "#14000000" and "#333333" apply, because this class
 * does not override getDayModeBgColor.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tormelin.R;
import com.tormelin.bookread.text.TextViewerActivity;

import com.tormelin.frame.ActivityUtils;
import display.DensityUtil;

public class ThirdPayShelfVipAdapter extends ThirdPayInfoAdapter {

    public ThirdPayShelfVipAdapter(Context context) {
        super(context);
        setDayModeWork(ActivityUtils.getActivity(context) instanceof TextViewerActivity);
    }

    @Override
    public int getTextColor(boolean selected) {
        // A fixed colour, so night mode does not change the text.
        return Color.parseColor("#e07c39");
    }

    @Override
    public int getDefaultBgColor(boolean selected) {
        // Used when day-mode work is off: the selected colour has a higher alpha than the
        // unselected one.
        return Color.parseColor(selected ? "#a8f5c679" : "#3de8c17c");
    }

    @Override
    public int getItemHeight() {
      // An 11dp icon height in place of the base 15dp.
      return DensityUtil.dpToPx(11);
    }

    @NonNull
    @Override
    public PayTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PayTabViewHolder holder = new PayTabViewHolder(inflateView(R.layout.list_item_pay_tab_vip_dialog), isDayModeWork(), this);
        // Hidden once at creation rather than on each bind.
        holder.checkView.setVisibility(View.GONE);
        return holder;
    }
}
