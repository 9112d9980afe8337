package com.tormelin.recharge;

import android.view.View;
import android.widget.TextView;

import com.tormelin.widgets.RollingTextView;

import strings.StringUtils;

/**
 * The pay button of a recharge pop-up: the price of the offer (rolling to a new one when asked),
 * the price before the discount beside it, and the coin item's tip.
 */
public class RechargeActionBinder {

    private final TextView tipView;
    private final RollingTextView priceView;
    private final TextView originPriceView;
    private final TextView unitView;
    private boolean autoRolling;

    /** context: the pop-up's; the button shows the same for every position. */
    public RechargeActionBinder(RechargeContext context, TextView tipView, RollingTextView priceView,
                                TextView originPriceView, TextView unitView) {
        this.tipView = tipView;
        this.priceView = priceView;
        this.originPriceView = originPriceView;
        this.unitView = unitView;
    }

    /** Whether a changed price rolls to its new value. */
    public void setAutoRolling(boolean autoRolling) {
        this.autoRolling = autoRolling;
    }

    /**
     * Shows the offer's price; changed tells that it changed while shown (it rolls when auto rolling
     * is on). Once the sale's time limit ended (limitEnded), the price before the discount is the one
     * paid, and shows alone. host: the pop-up showing the button.
     */
    public void refresh(RechargeData data, boolean changed, boolean limitEnded,
                        RechargeDiscountNotifyDialog.Host host) {
        float price = data.price();
        float origin = data.originalPrice();
        if (limitEnded && origin > 0) {
            price = origin;
        }
        priceView.setNumber(price, changed && autoRolling);
        if (originPriceView != null) {
            boolean showOrigin = origin > price;
            originPriceView.setVisibility(showOrigin ? View.VISIBLE : View.GONE);
            if (showOrigin) {
                CharSequence unit = unitView == null ? "" : unitView.getText();
                originPriceView.setText(unit + String.format(java.util.Locale.US, "%.2f", origin));
            }
        }
        if (tipView != null) {
            String tip = data.discountTip();
            tipView.setVisibility(StringUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
            tipView.setText(tip);
        }
    }
}
