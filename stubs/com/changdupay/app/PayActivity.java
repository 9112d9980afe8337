// Stand-in for the vendor pay module's (com.changdupay) PayActivity, which can't be had: the base of
// the pay screens. There is no pay server behind it, so creating an order always fails and an
// order is never paid; the outcome is broadcast as a failure or a cancel.
package com.changdupay.app;

import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

import com.changdupay.event.PayEventBroadcaster;
import com.changdupay.protocol.ProtocolData;
import com.changdupay.protocol.pay.OrderCreateRequestInfo;

/** Base pay screen: creates an order for its pay way and follows it until paid or left. */
public abstract class PayActivity extends AppCompatActivity {

    public static final String KEY_RECHARGE_COINS = "recharge_coins";
    public static final String EXTRA_PAY_NUM = "pay_num";
    public static final String PAY_SOURCE = "pay_source";
    public static final String EXTRA_PAY_FROM = "pay_from";

    private ProgressDialog waiting;
    private boolean paused;
    private boolean outcomeReported;

    public abstract int getFaceID();

    public abstract int getPayType();

    public abstract int getPayMode();

    public abstract String getPayName();

    /** Request the order is created with; subclasses add their pay way's fields. */
    public OrderCreateRequestInfo createOrderCreateRequestInfo() {
        return new OrderCreateRequestInfo();
    }

    /** Whether the caller wants the outcome as the activity result. */
    public boolean needPayResult() {
        return false;
    }

    /**
     * Creates the order and hands it to {@link #handleUseOrderId}. The stand-in has no pay server:
     * the order can't be created, so the failure is broadcast and null is handed on.
     */
    public void preparePayAndPay() {
        showWaiting();
        ProtocolData.OrderCreateResponse order = createOrder(createOrderCreateRequestInfo());
        if (order == null) {
            reportFailure();
        }
        handleUseOrderId(order);
    }

    /** No pay server behind the stand-in: no order is ever created. */
    private ProtocolData.OrderCreateResponse createOrder(OrderCreateRequestInfo request) {
        return null;
    }

    /** Takes the created order to checkout; a null order ends the screen. */
    public void handleUseOrderId(ProtocolData.OrderCreateResponse response) {
        if (response == null) {
            reportFailure();
            hideWaiting();
            finish();
        }
    }

    /**
     * Asks the pay server whether the order was paid. The stand-in's orders never are, so the
     * result dialog is left to {@link #dismissResultDialog}.
     */
    public void get3rdOrderStatus() {
        hideWaiting();
        dismissResultDialog();
    }

    /** Closes the unpaid order's result; by default the screen ends. */
    public void dismissResultDialog() {
        finish();
    }

    /** Called when the screen comes back after being paused (e.g. from the browser). */
    public void onResumeFromPause() {
    }

    public void showWaiting() {
        if (waiting == null) {
            waiting = new ProgressDialog(this);
            waiting.setCancelable(false);
        }
        if (!isFinishing()) {
            waiting.show();
        }
    }

    public void hideWaiting() {
        if (waiting != null && waiting.isShowing()) {
            waiting.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
            onResumeFromPause();
        }
    }

    @Override
    public void finish() {
        if (needPayResult()) {
            setResult(RESULT_CANCELED);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        hideWaiting();
        // Left without a payment and without a failure: the attempt was cancelled.
        if (!outcomeReported) {
            outcomeReported = true;
            PayEventBroadcaster.notifyPayCanceled();
        }
        super.onDestroy();
    }

    private void reportFailure() {
        if (!outcomeReported) {
            outcomeReported = true;
            PayEventBroadcaster.notifyPayFailed();
        }
    }
}
