/*
 * Base class for a whole-book purchase panel. initViews finds the description, price and
 * original-price views, strikes through the original price and makes the whole panel clickable.
 * bindData fills these views and hides the original price when it is empty. Clicks are limited per
 * view to one per second and run a protocol action. Every click is reported to the Sensors
 * auto-tracker, including throttled ones.
 */
package com.tormelin.bookread.text.readfile;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import com.tormelin.R;
import com.tormelin.netprotocol.ProtocolData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import strings.StringUtils;
import util.ActivityUtil;

public abstract class AbsWholeBookBuyPanel extends BaseStubHolder<ProtocolData.WholeBookBuy> implements View.OnClickListener {

    public TextView originalPrice;
    public TextView price;
    public TextView description;

    public AbsWholeBookBuyPanel(ViewStub viewStub) {
        super(viewStub, 0);
    }

    @Override
    public void bindData(View holderView, ProtocolData.WholeBookBuy data) {
        // Needs initViews to have run first, because the TextView fields stay null until then.
        price.setText(data.price);
        originalPrice.setText(data.originalPrice);
        originalPrice.setVisibility(StringUtils.isEmpty(data.originalPrice) ? View.GONE : View.VISIBLE);
        description.setText(data.description);
    }

    /**
     * Subclasses must call through, because the field lookups and the click listener are set up
     * here.
     */
    @CallSuper
    @Override
    public void initViews(View holderView) {
        holderView.getContext();
        description = (TextView) findView(R.id.title);
        price = (TextView) findView(R.id.coin);
        originalPrice = (TextView) findView(R.id.origin);
        originalPrice.getPaint().setStrikeThruText(true);
        holderView.setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The throttle is keyed on this view's hash code over a 1000 ms window. A rejected click
        // is still reported before the early return.
        if (!ActivityUtil.canClick(v.hashCode(), 1000)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        ProtocolActionParams params = new ProtocolActionParams(0);
        params.actionType = 1;
        ProtocolActionHandler.execute(v.getContext(), params);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public AbsWholeBookBuyPanel(ViewStub viewStub, int flag) {
        super(viewStub, 0);
    }

}
