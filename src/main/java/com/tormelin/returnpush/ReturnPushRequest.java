package com.tormelin.returnpush;

import com.tormelin.extend.ProtocolCallback;
import com.tormelin.netprotocol.ProtocolData;

/**
 * Asks the server for a card offer again (3721), for example when its sale ended, and hands the
 * answer (the offer's pay channels and card as they are now) to the callback; null when the server
 * gave none.
 */
public final class ReturnPushRequest {

    /** Told the server's answer, null when there is none, with the type it was asked with. */
    public interface Callback {
        void onResponse(ProtocolData.Response_3721 response, int type);
    }

    private ReturnPushRequest() {
    }

    public static void refreshCard(String costKey, int type, int status, Callback callback) {
        ReturnPushCoinApi.request("&CostKey=" + (costKey == null ? "" : costKey) + "&Status=" + status + "&Type=" + type,
                new ProtocolCallback<ProtocolData.Response_3721>(ReturnPushCoinApi.ACT) {
            @Override
            public void onPulled(ProtocolData.Response_3721 response) {
                callback.onResponse(response != null && response.resultState == 10000 ? response : null, type);
            }

            @Override
            public void onError(int resultCode, Throwable throwable) {
                callback.onResponse(null, type);
            }
        });
    }
}
