/*
 * Row holder for charge items that carry a tip but no title: the background is built once in the
 * constructor and bindData only swaps the text.
 */
package com.tormelin.pay.sign;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.tormelin.R;
import com.tormelin.mainutil.tutil.TUtil;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.widgets.DrawableUtil;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;
import com.tormelin.zone.adapter.AbsRecycleViewHolder;

public class SignCardDescViewHolder extends AbsRecycleViewHolder<ProtocolData.Response_1030_ChargeItem>{

    TextView contentView;

    public SignCardDescViewHolder(View itemView, AbsRecycleViewAdapter adapter) {
        super(itemView);

        contentView = itemView.findViewById(R.id.content);

        Context context = itemView.getContext();
        // Built once per holder, so recycled rows keep this background with no work in bindData.
        GradientDrawable drawablePrice = DrawableUtil.createDrawable(context, Color.parseColor("#f3f3f3"), 0, 0, TUtil.dipToPx(2f));
        ViewCompat.setBackground(itemView, drawablePrice);
    }


    @Override
    public void bindData(ProtocolData.Response_1030_ChargeItem chargeItem, int i) {
        // Only Tip is shown. The adapter routes an item here exactly when its Title is empty, so
        // the other fields are ignored.
        contentView.setText(chargeItem.Tip);
    }
}
