package com.tormelin.returnpush;

import com.tormelin.NetUrlBuilder;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.netprotocol.ProtocolData;

/**
 * Tells the server the outcome of a coin offer (3721) and hands its answer, the offer's pay
 * channels and charge item as they are now, to the listener.
 */
public final class ReturnPushCoinApi {

    public static final int ACT = 3721;

    private ReturnPushCoinApi() {
    }

    public static void send(String orderId, int status, int type, ProtocolData.UINotifyListener listener) {
        request("&OrderId=" + (orderId == null ? "" : orderId) + "&Status=" + status + "&Type=" + type,
                new ProtocolCallback<ProtocolData.Response_3721>(ACT) {
            @Override
            public void onPulled(ProtocolData.Response_3721 response) {
                if (response != null && response.resultState == 10000) {
                    listener.onSuccess(response);
                } else {
                    listener.onError(null, response == null ? -1 : response.resultState, null);
                }
            }

            @Override
            public void onError(int resultCode, Throwable throwable) {
                listener.onError(throwable, resultCode, null);
            }
        });
    }

    /** Asks 3721 with the query's parameters; the callback gets the answer. */
    static void request(String query, ProtocolCallback<ProtocolData.Response_3721> callback) {
        HttpHelper.Builder<ProtocolData.Response_3721> builder = new HttpHelper().newBuilder();
        builder.responseClass = ProtocolData.Response_3721.class;
        builder.requestCode = ACT;
        builder.url = NetUrlBuilder.buildUrl(ACT) + query;
        builder.callback = callback;
        builder.request();
    }
}
