package com.tormelin.pay;

import android.content.Context;
import android.widget.TextView;

import com.tormelin.R;

/** The tip under a pay page: coins arrive once the payment is confirmed. */
public class PayTipHelper {
    private final TextView tipView;

    public PayTipHelper(TextView tipView) {
        this.tipView = tipView;
    }

    public void attach(Context context) {
        tipView.setText(context.getString(R.string.ipay_charge_tip));
    }
}
