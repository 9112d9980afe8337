/*
 * Restyles the shared membership card row with a second palette. The parent constructor first
 * finds the views and builds its own backgrounds. This constructor then replaces the price and
 * group backgrounds and the desc and price text colours. Binding, selection and exposure behaviour
 * come unchanged from the parent, whose bindData toggles the selected state these new selectors
 * react to.
 */
package com.tormelin.pay.vip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.tormelin.mainutil.tutil.TUtil;
import com.tormelin.widgets.DrawableUtil;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.creator.AdapterItemListener;

public class SVipCardViewHolder extends VipCardViewHolder {
    public SVipCardViewHolder(View itemView, AbsRecycleViewAdapter adapter, AdapterItemListener<VipCardAdapter.VipCardHolder> listener) {
        // This must run first because it looks up priceView, groupView and descView and sets
        // cornerRadius, all of which the code below reads or overwrites.
        super(itemView, adapter, listener);

        Context context = itemView.getContext();

        GradientDrawable selectedBgDrawable = DrawableUtil.createGradientDrawable(context, new int[]{Color.parseColor("#fffbf6"), Color.parseColor("#fad8ac")}, GradientDrawable.Orientation.LEFT_RIGHT);
        // Zeros in the first four slots keep the top corners square and give only the bottom
        // corners cornerRadius, the same shape the parent uses for its price strip.
        DrawableUtil.setCornerRadii(selectedBgDrawable, new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});

        GradientDrawable bgDrawable = DrawableUtil.getShapeDrawable(context, Color.parseColor("#f9ecd9"), 0, 0, 0);
        DrawableUtil.setCornerRadii(bgDrawable, new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});

        Drawable drawable = DrawableUtil.getSelectorDrawable(bgDrawable, selectedBgDrawable);
        ViewCompat.setBackground(priceView, drawable);


        int normalStartColor = Color.parseColor("#fefcef");
        int normalEndColor = Color.parseColor("#ffffff");
        int selectedStrokeColor = Color.parseColor("#d27900");
        int normalStrokeColor = Color.parseColor("#e5e5e5");

        // The selected border is 1dp against 0.5dp when unselected, and bindData sets the group
        // padding to these same widths.
        GradientDrawable selectedLinearDrawable = DrawableUtil.getStrokeGradientDrawable(context, new int[]{normalStartColor, normalEndColor} , GradientDrawable.Orientation.TOP_BOTTOM, selectedStrokeColor, TUtil.dipToPx(1), cornerRadius);
        GradientDrawable linearDrawable = DrawableUtil.getStrokeGradientDrawable(context, new int[]{normalStartColor, normalEndColor} , GradientDrawable.Orientation.TOP_BOTTOM,  normalStrokeColor, TUtil.dipToPx(0.5f), cornerRadius);

        Drawable groupDrawable = DrawableUtil.getSelectorDrawable(linearDrawable, selectedLinearDrawable);
        ViewCompat.setBackground(groupView, groupDrawable);

        descView.setTextColor(Color.parseColor("#d27900"));
        priceView.setTextColor(Color.parseColor("#d27900"));
    }
}
