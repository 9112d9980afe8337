// Stand-in for the vendor pay module's (com.changdupay) PayActivity, which can't be had: the base of
// the pay screens. It creates the order at the pay gateway (PayConst.paymentUrl, the app's stand-in
// server) and asks it whether the order was paid. Billing itself is not rebuilt: an order counts as
// paid only when a test has set PayUtils.setPaidForTest(true); the outcome is broadcast.
package com.changdupay.app;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.changdupay.event.PayEventBroadcaster;
import com.changdupay.protocol.ProtocolData;
import com.changdupay.protocol.base.PayConst;
import com.changdupay.protocol.pay.OrderCreateRequestInfo;
import com.changdupay.protocol.pay.PayWayRequestInfo;
import com.changdupay.util.PayUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Base pay screen: creates an order for its pay way and follows it until paid or left. */
public abstract class PayActivity extends AppCompatActivity {

    public static final String KEY_RECHARGE_COINS = "recharge_coins";
    public static final String EXTRA_PAY_NUM = "pay_num";
    public static final String PAY_SOURCE = "pay_source";
    public static final String EXTRA_PAY_FROM = "pay_from";

    /** Pay gateway actions of the stand-in: create an order, ask for its state. */
    public static final int ACT_ORDER_CREATE = 900001;
    public static final int ACT_ORDER_STATE = 900002;

    private final Handler main = new Handler(Looper.getMainLooper());
    private ProgressDialog waiting;
    private String orderId;
    private boolean paused;
    private boolean outcomeReported;
    private boolean paid;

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
     * Creates the order at the pay gateway and hands it to {@link #handleUseOrderId}: null when
     * the gateway can't be reached or refuses the order, after the failure is broadcast.
     */
    public void preparePayAndPay() {
        showWaiting();
        final OrderCreateRequestInfo request = createOrderCreateRequestInfo();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ProtocolData.OrderCreateResponse order = createOrder(request);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        hideWaiting();
                        if (order == null) {
                            reportFailure();
                        } else {
                            orderId = order.OrderId;
                        }
                        handleUseOrderId(order);
                    }
                });
            }
        }, "pay-order").start();
    }

    private ProtocolData.OrderCreateResponse createOrder(OrderCreateRequestInfo request) {
        StringBuilder query = new StringBuilder("act=" + ACT_ORDER_CREATE + "&PayType=" + getPayType());
        if (request instanceof PayWayRequestInfo) {
            PayWayRequestInfo way = (PayWayRequestInfo) request;
            query.append("&PayCode=").append(way.payCode)
                    .append("&ItemId=").append(Uri.encode(way.googleItemId == null ? "" : way.googleItemId))
                    .append("&Money=").append(way.currentMoney);
        }
        JSONObject answer = call(query.toString());
        if (answer == null || answer.getIntValue("resultState") != 10000) {
            return null;
        }
        return answer.toJavaObject(ProtocolData.OrderCreateResponse.class);
    }

    /** Takes the created order to checkout; a null order ends the screen. */
    public void handleUseOrderId(ProtocolData.OrderCreateResponse response) {
        if (response == null) {
            finish();
        }
    }

    /**
     * Asks the pay gateway whether the order was paid, handing on the billing's purchase when
     * there is one (only a test's call makes one). A paid order is broadcast and ends the screen;
     * an unpaid one is left to {@link #dismissResultDialog}.
     */
    public void get3rdOrderStatus() {
        if (orderId == null) {
            dismissResultDialog();
            return;
        }
        showWaiting();
        final String query = "act=" + ACT_ORDER_STATE + "&OrderId=" + Uri.encode(orderId)
                + (PayUtils.isPaid() ? "&Purchase=" + Uri.encode(orderId) : "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = call(query);
                final boolean paid = answer != null && answer.getIntValue("resultState") == 10000
                        && answer.getBooleanValue("Paid");
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        hideWaiting();
                        if (isFinishing()) {
                            return;
                        }
                        if (paid) {
                            reportPaid();
                        } else {
                            dismissResultDialog();
                        }
                    }
                });
            }
        }, "pay-state").start();
    }

    /** One request to the pay gateway; null when it can't be reached. */
    private static JSONObject call(String query) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(PayConst.paymentUrl + "?" + query).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return JSON.parseObject(out.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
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
            setResult(paid ? RESULT_OK : RESULT_CANCELED);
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

    private void reportPaid() {
        paid = true;
        outcomeReported = true;
        PayEventBroadcaster.notifyPayCompleted();
        finish();
    }

    private void reportFailure() {
        if (!outcomeReported) {
            outcomeReported = true;
            PayEventBroadcaster.notifyPayFailed();
        }
    }
}
