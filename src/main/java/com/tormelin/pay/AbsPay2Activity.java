package com.tormelin.pay;

import android.widget.TextView;

import com.tormelin.R;
import com.tormelin.analytics.AnalyticsHelper;
import com.tormelin.analytics.AnalyticsTracker;
import com.tormelin.mvp.BaseMvpActivity;

import mvpcore.BasePresenterView;

/**
 * Base of the pay pages: a presenter screen that reloads its pay info when asked, reports its
 * clicks by position and shows the charge tip.
 */
public abstract class AbsPay2Activity<P extends BasePresenterView> extends BaseMvpActivity<P> implements PayStateQuery {

    /** Asks the server for the page's pay info again. */
    protected abstract void refreshPayInfo();

    /** The amount the caller asked to pay, or null. */
    protected abstract String getPayNum();

    /** The book the pay is for, or null. */
    protected abstract String getBookId();

    /** Reports a click at the position offset from the page's position. */
    protected void reportTrackPositionRelative(int offset) {
        AnalyticsTracker.reportPosition(AnalyticsHelper.getPagePosition(this) + offset);
    }

    /** Tells the user when the coins of a payment arrive. */
    protected void initChargeTip(TextView tipView) {
        if (tipView != null) {
            tipView.setText(R.string.ipay_charge_tip);
        }
    }

    @Override
    public boolean isRequesting() {
        return isWaiting();
    }

    @Override
    public boolean isPaying() {
        return ThirdPayActivity.isActive;
    }
}
