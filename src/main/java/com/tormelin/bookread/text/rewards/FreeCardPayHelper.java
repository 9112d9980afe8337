/*
 * Pays for or receives limit-free cards and confirms the outcome. The paid paths install a
 * process-wide PayManager listener, set RequestPayNdAction.payFrom and execute a link. When a pay
 * result arrives, confirmPayResult has PayResultConfirmHelper confirm it, shows any card message,
 * refreshes the reading page on success and reports to the caller. Free receipt instead sends
 * protocol 3724 and reports its receiveStatus. Activities are held weakly, so a pending listener
 * does not keep them alive.
 */
package com.tormelin.bookread.text.rewards;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.tormelin.HttpRequestFactory;
import com.tormelin.bookread.text.ReadPageHelper;
import com.tormelin.common.ToastUtil;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.frame.pay.PayManager;
import com.tormelin.frame.pay.PayResultConfirmHelper;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.CardFreeBearLimit;
import com.tormelin.netprotocol.data.LimitFreeCardAdReductionVo;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.zone.ndaction.RequestPayNdAction;

import java.lang.ref.WeakReference;

import action.ActionHelper;
import strings.StringUtils;
import util.ActivityUtil;

public class FreeCardPayHelper {

    public interface PayResultListener {
        void onResult(boolean success);
    }

    //半价限免卡直接支付
    public static void payHalfLimitFreeCard(Activity activity, CardFreeBearLimit item, @Nullable PayResultListener listener) {
        // The listener only forwards onPayResult; cancel and success callbacks do nothing, so a
        // cancelled payment never calls the caller's listener.
        WeakReference<Activity> activityRef = new WeakReference<>(activity);

        PayManager.setListener(new PayManager.PayListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onPayResult(PayManager.PayInfo payInfo) {
                FreeCardPayHelper.confirmPayResult(activityRef.get(), listener, payInfo);
            }

            @Override
            public void onSuccess() {

            }
        });

        RequestPayNdAction.payFrom = "halfLimitFreeCard";

        ActionHelper.execute(activity, item.href, null);
    }

    public static void confirmPayResult(Activity activity, @Nullable PayResultListener listener, PayManager.PayInfo payInfo) {
        // If the activity is gone or invalid, the result is dropped and the listener is never
        // called.
        if (ActivityUtil.isActivityInvalid(activity)) {
            return;
        }

        PayResultConfirmHelper.Companion.confirm(activity, payInfo, new PayResultConfirmHelper.ConfirmCallback() {
            @Override
            public void onResult(@Nullable ProtocolData.Response200185 response) {
                boolean success = PayResultConfirmHelper.Companion.isSuccess(response);
                // The card message is shown only for a successful confirmation that has a
                // response.
                String freeCardReceiveMsg = (success && response != null ? response.freeCardReceiveMsg : null);
                if (!StringUtils.isEmpty(freeCardReceiveMsg)) {
                    ToastUtil.show(freeCardReceiveMsg);
                }

                if (success) {
                    ReadPageHelper.refresh();
                }

                if (listener != null) {
                    listener.onResult(success);
                }
            }
        });
    }

    public static void handlePayResult(Activity activity, @Nullable PayResultListener listener, PayManager.PayInfo payInfo) {
        confirmPayResult(activity, listener, payInfo);
    }

    /**
     * 领取限免卡奖励
     */
    public static void receiveLimitFreeCard(Activity activity, LimitFreeCardAdReductionVo vo, @Nullable FreeCardPayHelper.PayResultListener callback) {
        // A null vo returns without calling the callback.
        if (vo == null) {
            return;
        }

        if (vo.freeReceive) {
            // 可免费领取，直接调接口领取
            NetWriter netWriter = new NetWriter();
            // The request carries actId, strategyId and actPosition as parameters of protocol
            // 3724.
            netWriter.append("actId", vo.actId);
            netWriter.append("strategyId", vo.strategyId);
            netWriter.append("actPosition", vo.actPosition);
            final String url = netWriter.url(3724);

            HttpHelper.Builder builder = HttpRequestFactory.create(HttpHelper.Companion);
            builder.responseClass = ProtocolData.Response_3724.class;
            builder.protocolId = 3724;
            builder.url = url;
            // Sent asynchronously; the callback gets the server's receiveStatus, or false on
            // error, and any receiveMsg is shown as a toast after the callback.
            builder.async = true;
            builder.callback = new ProtocolCallback<ProtocolData.Response_3724>(0) {
                @Override
                public void onPulled(ProtocolData.Response_3724 data) {
                    if (callback != null) {
                        callback.onResult(data.receiveStatus);
                    }

                    if (!StringUtils.isEmpty(data.receiveMsg)) {
                        ToastUtil.show(data.receiveMsg);
                    }
                }

                @Override
                public void onError(int i, @Nullable Throwable throwable) {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            };
            builder.request();
        } else {
            // Cards that are not free go through the same pay-and-confirm path as
            // payHalfLimitFreeCard, using cardLink instead of href.
            WeakReference<Activity> activityRef = new WeakReference<>(activity);
            PayManager.setListener(new PayManager.PayListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onPayResult(PayManager.PayInfo payInfo) {
                    FreeCardPayHelper.confirmPayResult(activityRef.get(), callback, payInfo);
                }

                @Override
                public void onSuccess() {

                }
            });

            RequestPayNdAction.payFrom = "halfLimitFreeCard";

            ActionHelper.execute(activity, vo.cardLink, null);
        }
    }
}
