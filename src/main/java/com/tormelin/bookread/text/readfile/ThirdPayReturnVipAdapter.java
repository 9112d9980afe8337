/*
 * Styles the pay tabs for a VIP-return dialog with an orange text colour, translucent gold
 * backgrounds and an 11dp icon height. Day-mode work is on only inside the text viewer activity,
 * but both modes end up with the same background colours.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tormelin.R;
import com.tormelin.bookread.text.TextViewerActivity;

import com.tormelin.frame.ActivityUtils;
import display.DensityUtil;

public class ThirdPayReturnVipAdapter extends ThirdPayInfoAdapter {

    public ThirdPayReturnVipAdapter(Context context) {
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
        // Eight-digit ARGB colours: the selected colour has a higher alpha than the unselected
        // one, so it looks more solid.
        return Color.parseColor(selected ? "#a8f5c679" : "#3de8c17c");
    }

    @Override
    public int getDayModeBgColor(boolean selected, boolean enableColor) {
        // Delegates to the default colours, so day-mode work and enableColor do not change the
        // background.
        return getDefaultBgColor(selected);
    }

    @Override
    public int getItemHeight() {
      return DensityUtil.dpToPx(11);
    }

    @NonNull
    @Override
    public PayTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PayTabViewHolder(inflateView(R.layout.list_item_pay_tab_vip_dialog), isDayModeWork(), this);
    }
}
