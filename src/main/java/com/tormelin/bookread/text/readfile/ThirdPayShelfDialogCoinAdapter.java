/*
 * Styles the pay tabs for a bookshelf coin dialog with fixed pink text, an 11dp icon and a hidden
 * check mark. Its rows use a layered drawable from getBackgroundDrawable, which the base bind
 * applies in place of the colour-based stroke background. Day-mode work is on only inside the text
 * viewer activity.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.bookread.text.TextViewerActivity;

import drawable.DrawableUtils;
import com.tormelin.frame.ActivityUtils;
import util.ActivityUtil;
import display.DensityUtil;

public class ThirdPayShelfDialogCoinAdapter extends ThirdPayInfoAdapter {

    public ThirdPayShelfDialogCoinAdapter(Context context) {
        super(context);
        setDayModeWork(ActivityUtils.getActivity(context) instanceof TextViewerActivity);
    }

    @Override
    public Drawable getBackgroundDrawable() { // 使用双层结构造成边线
        // Both layers share a translucent white fill and a 14dp radius. The pink 1dp stroke and
        // the translucent white 1dp stroke go to createLayer with the white one first, and a new
        // pair is built on each call, so on each bind.
        GradientDrawable highlightDrawable = DrawableUtils.createStrokeDrawable(getContext(), Color.parseColor("#40ffffff"),
                Color.parseColor("#fb5a9c"), DensityUtil.dpToPx(1), ActivityUtil.dpToPx(ApplicationInit.appContext, 14));
        GradientDrawable baseDrawable = DrawableUtils.createStrokeDrawable(getContext(), Color.parseColor("#40ffffff"),
                Color.parseColor("#99ffffff"), ActivityUtil.dpToPx(ApplicationInit.appContext, 1), ActivityUtil.dpToPx(ApplicationInit.appContext, 14));
        return DrawableUtils.createLayer(baseDrawable, highlightDrawable);
    }

    @Override
    public int getTextColor(boolean selected) {
        // A fixed colour whatever the night-mode argument.
        return Color.parseColor("#FB5A9C");
    }

    @Override
    public int getDefaultBgColor(boolean selected) {
        // Selected "#fb5a9c", otherwise translucent white "#99ffffff".
        return Color.parseColor(selected ? "#fb5a9c" : "#99ffffff");
    }

    @Override
    public int getDayModeBgColor(boolean selected, boolean enableColor) {
        int bgColor;
        if (selected) {
            // Selected gives "#fb5a9c" in colour mode or "#dd377b" otherwise; unselected gives
            // "#e7e7e7" or "#333333".
            bgColor = Color.parseColor(enableColor ? "#fb5a9c" : "#dd377b");
        } else {
            bgColor = Color.parseColor(enableColor ? "#e7e7e7" : "#333333");
        }
        return bgColor;
    }

    @Override
    public int getItemHeight() {
       return DensityUtil.dpToPx(11);
    }

    @NonNull
    @Override
    public PayTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PayTabViewHolder holder = new PayTabViewHolder(inflateView(R.layout.list_item_pay_tab_shelf_coin_dialog), isDayModeWork(), this);
        // Hidden once when the holder is created.
        holder.checkView.setVisibility(View.GONE);

        return holder;
    }
}
