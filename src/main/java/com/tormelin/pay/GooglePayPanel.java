package com.tormelin.pay;

import android.view.View;
import android.view.ViewStub;

import com.tormelin.R;
import com.changdupay.app.PayTypeConfig;
import com.changdupay.business.PayHelper;

/**
 * The Google Play and Huawei pay buttons of a pay page, inflated from their stub. A channel is
 * shown only where the pay module offers it; tapping one hands its pay type to the listener.
 */
public class GooglePayPanel {

    /** Pay type of Huawei's in-app purchases. */
    public static final int PAY_TYPE_HUAWEI = 19;

    /** Told the chosen pay type; pages override one of the names handed on to. */
    public interface PayChannelListener {
        default void onPayChannelSelected(int payChannelId) {
            onChannelSelected(payChannelId);
        }

        default void onChannelSelected(int channelId) {
            onPayTypeSelected(channelId);
        }

        default void onPayTypeSelected(int payType) {
        }
    }

    private final ViewStub stub;
    private final PayChannelListener listener;
    private View panel;
    private boolean google;
    private boolean huawei;

    public GooglePayPanel(ViewStub stub, PayChannelListener listener) {
        this.stub = stub;
        this.listener = listener;
    }

    /** Inflates the panel and shows the channels the pay module offers. */
    public void init() {
        if (stub == null) {
            return;
        }
        showPayChannels(PayTypeConfig.isPayTypeEnabled(stub.getContext(), PayHelper.PAY_TYPE_GOOGLE),
                PayTypeConfig.isPayTypeEnabled(stub.getContext(), PAY_TYPE_HUAWEI));
    }

    public void setGooglePayVisible(boolean visible) {
        showPayChannels(visible, huawei);
    }

    public void setHuaweiPayVisible(boolean visible) {
        showPayChannels(google, visible);
    }

    /** Shows or hides the whole panel. */
    public void setVisible(boolean visible) {
        if (visible) {
            init();
        } else if (panel != null) {
            panel.setVisibility(View.GONE);
        }
    }

    /** Whether the channels take taps (e.g. only once an item is chosen). */
    public void setEnable(boolean enable) {
        if (panel != null) {
            panel.findViewById(R.id.panel_pay_google).setEnabled(enable);
            panel.findViewById(R.id.panel_pay_huawei).setEnabled(enable);
        }
    }

    /** Shows the given channels; with neither the panel stays hidden. */
    public void showPayChannels(boolean google, boolean huawei) {
        this.google = google;
        this.huawei = huawei;
        if (panel == null) {
            if (!google && !huawei || stub == null) {
                return;
            }
            panel = stub.inflate();
            bind(R.id.panel_pay_google, PayHelper.PAY_TYPE_GOOGLE);
            bind(R.id.panel_pay_huawei, PAY_TYPE_HUAWEI);
        }
        panel.setVisibility(google || huawei ? View.VISIBLE : View.GONE);
        panel.findViewById(R.id.panel_pay_google).setVisibility(google ? View.VISIBLE : View.GONE);
        panel.findViewById(R.id.panel_pay_huawei).setVisibility(huawei ? View.VISIBLE : View.GONE);
    }

    private void bind(int viewId, final int payType) {
        panel.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPayChannelSelected(payType);
                }
            }
        });
    }
}
