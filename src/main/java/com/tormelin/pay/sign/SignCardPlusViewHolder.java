/*
 * Variant of the charge card used for the plus style. Its constructor first lets
 * SignCardViewHolder look up the views and apply the default backgrounds, text colours and add
 * icon, then replaces each of them with the plus palette. Binding, selection and release logic are
 * all inherited unchanged.
 */
package com.tormelin.pay.sign;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.tormelin.R;
import com.tormelin.mainutil.tutil.TUtil;
import com.tormelin.widgets.DrawableUtil;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.creator.AdapterItemListener;

public class SignCardPlusViewHolder extends SignCardViewHolder {
    public SignCardPlusViewHolder(View itemView, AbsRecycleViewAdapter adapter, AdapterItemListener recycler) {
        // The super call must run first: it fills priceView, groupView and the other view fields
        // and initialises cornerRadius, all of which the code below reads.
        super(itemView, adapter, recycler);

        Context context = itemView.getContext();

        // 升级背景
        {
            // The two price backgrounds are combined by createSelector, and bindData toggles
            // priceView.setSelected, so the pair follows the item's selection state. In both, the
            // first four radius arguments are zero and the last four are cornerRadius.
            GradientDrawable drawablePrice = DrawableUtil.createGradientDrawable(context, new int[]{Color.parseColor("#fffbf6"), Color.parseColor("#fad8ac")}, GradientDrawable.Orientation.LEFT_RIGHT);
            DrawableUtil.setCornerRadii(drawablePrice, 0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius);

            GradientDrawable drawablePriceTip = DrawableUtil.createDrawable(context, Color.parseColor("#f9ecd9"), 0, 0, 0);
            DrawableUtil.setCornerRadii(drawablePriceTip, 0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius);

            Drawable drawableMerge = DrawableUtil.createSelector(drawablePriceTip, drawablePrice);

            ViewCompat.setBackground(priceView, drawableMerge);
        }

        // 升级边框
        {
            int boderSelectedColorStart = Color.parseColor("#be996d");
            // #e5e5e5 0.5dp
            int boderColorEnd = Color.parseColor("#e5e5e5");

            int backgroundStart = Color.parseColor("#fefcef");
            // #ffffff
            int backgroundEnd = Color.parseColor("#ffffff");

            // The 1dp stroke matches the 1dp padding bindData gives a selected card, and the 0.5dp
            // stroke below matches the 0.5dp padding of an unselected one, so the padding tracks
            // the border width.
            GradientDrawable drawableBoder2 =
                    DrawableUtil.createGradientStrokeDrawable(context,
                            new int[]{backgroundStart, backgroundEnd},
                            GradientDrawable.Orientation.TOP_BOTTOM, boderSelectedColorStart,
                            TUtil.dipToPx(1), cornerRadius);

            GradientDrawable drawableBoder =
                    DrawableUtil.createGradientStrokeDrawable(context,
                            new int[]{backgroundStart, backgroundEnd},
                            GradientDrawable.Orientation.TOP_BOTTOM, boderColorEnd,
                            TUtil.dipToPx(0.5f), cornerRadius);

            // 合并
            Drawable drawableMerge = DrawableUtil.createSelector(drawableBoder, drawableBoder2);

            ViewCompat.setBackground(groupView, drawableMerge);
        }

        priceView.setTextColor(Color.parseColor("#d27900"));
        giftView.setTextColor(Color.parseColor("#d27900"));
        moneyView.setTextColor(Color.parseColor("#d27900"));

        titleGiftView.setTextColor(Color.parseColor("#be996d"));
        titleMoneyView.setTextColor(Color.parseColor("#be996d"));

        addView.setImageResource(R.drawable.icon_add_sign_plus);
    }
}
