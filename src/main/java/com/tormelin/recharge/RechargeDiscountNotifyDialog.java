package com.tormelin.recharge;

import android.view.View;

import com.tormelin.frame.pay.PayManager;
import com.tormelin.netprotocol.data.LimitTimePopVo;

/** The discount notice of a recharge pop-up; only the pop-up's side, its Host, is written. */
public final class RechargeDiscountNotifyDialog {

    private RechargeDiscountNotifyDialog() {
    }

    /** The recharge pop-up the notice shows over: its pay outcomes, loading, sale countdown and price. */
    public interface Host extends PayManager.PayListener {
        /** Shows that prices are being asked for. */
        void showLoading();

        /** The seconds left of the sale, 0 when no countdown shows. */
        int getCountdownProgress();

        /** The time limit of the sale began (true) or ended; the price shown follows it. */
        void onLimitStateChanged(boolean limit);

        /** The view the notice points at. */
        View getCountdownAnchor(LimitTimePopVo vo);

        /** Whether the pop-up may not be closed now. */
        boolean isDismissBlocked();
    }
}
