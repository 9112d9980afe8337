package com.tormelin.pay;

import android.os.Bundle;

import com.changdupay.event.PayEventBroadcaster;
import com.changdupay.event.PayEventListener;

import mvpcore.BasePresenterView;

/**
 * Base of the subscription pages (VIP, sign card): a pay page that asks the server for its data
 * again once a payment went through or the pay info changed.
 */
public abstract class AbsPayActivity<P extends BasePresenterView> extends AbsPay2Activity<P> {

    private final PayEventListener payListener = new PayEventListener() {
        @Override
        public void onPayCompleted() {
            refreshPayInfo();
        }

        @Override
        public void onPayInfoChanged() {
            refreshPayInfo();
        }
    };

    /** Where the pay was started from, or null. */
    protected String getPayFrom() {
        return null;
    }

    /** The pay source sent with the pay, or null. */
    protected String getPaySource() {
        return null;
    }

    /** Asks the server for the VIP page's data. */
    protected void requestData() {
    }

    /** Asks the server for the sign card page's data. */
    protected void requestSignData() {
    }

    @Override
    protected void refreshPayInfo() {
        requestData();
        requestSignData();
    }

    @Override
    protected String getPayNum() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayEventBroadcaster.register(payListener);
    }

    @Override
    protected void onDestroy() {
        PayEventBroadcaster.unregister(payListener);
        super.onDestroy();
    }
}
