package com.tormelin.frame.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.tormelin.extend.HttpHelper;
import com.tormelin.net.utils.NetExecutors;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;

/**
 * Asks the server whether a payment unlocked the chapter it was made for (response 200185).
 * Reached as {@code PayResultConfirmHelper.Companion}.
 */
public final class PayResultConfirmHelper {

    /** Unlock result of a payment (PayState, the PayInfo state). */
    public static final int ACT_CONFIRM = 200185;
    public static final int OK = 10000;

    public static final Companion Companion = new Companion();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Told on the main thread with the server's answer, null when the request failed. */
    public interface ConfirmCallback {
        void onResult(@Nullable ProtocolData.Response200185 response);
    }

    /** Same as {@link ConfirmCallback}. */
    public interface Callback extends ConfirmCallback {
    }

    private PayResultConfirmHelper() {
    }

    public static final class Companion {
        private Companion() {
        }

        /** Sends the confirmation in the background; the callback is told on the main thread. */
        public void confirm(Activity activity, final PayManager.PayInfo payInfo, final ConfirmCallback callback) {
            NetExecutors.background().execute(new Runnable() {
                @Override
                public void run() {
                    NetWriter writer = new NetWriter();
                    writer.append("PayState", payInfo == null ? PayManager.PayInfo.STATE_UNKNOWN : payInfo.state);
                    final ProtocolData.Response200185 response = HttpHelper.shared.newBuilder()
                            .responseClass(ProtocolData.Response200185.class)
                            .requestCode(ACT_CONFIRM)
                            .writer(writer)
                            .load();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResult(response);
                            }
                        }
                    });
                }
            });
        }

        /** Whether the answer says the chapter was unlocked. */
        public boolean isSuccess(@Nullable ProtocolData.Response200185 response) {
            return response != null && response.resultState == OK && response.isSuc;
        }
    }
}
