/*
 * Shows a charge item's tip text in a plain description row on a light background, used for items
 * the adapter finds have no title.
 */
package com.tormelin.pay.vip;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.tormelin.R;
import com.tormelin.analytics.ExposureAware;
import com.tormelin.mainutil.tutil.TUtil;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.widgets.DrawableUtil;

public class VipCardDescViewHolder extends VipCardAdapter.VipCardHolder implements ExposureAware {

    TextView contentView;

    public VipCardDescViewHolder(View itemView) {
        // With a null listener, exposure of this row is never reported.
        super(itemView, null);
        contentView = itemView.findViewById(R.id.content);
        ViewCompat.setBackground(itemView, DrawableUtil.getShapeDrawable(itemView.getContext(), Color.parseColor("#f3f3f3"), 0, 0, TUtil.dipToPx(2)));
    }

    @Override
    public void bindData(ProtocolData.Response_10301_ChargeItem data, int position) {
        // Only tip is read; title, price and the other fields are ignored here.
        contentView.setText(data.tip);
    }
}
