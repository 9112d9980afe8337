package com.tormelin.advertise;

import com.tormelin.netprotocol.ProtocolData;

/** What a position's callback does with its configuration by default. */
public final class AdCallbackHelper {
    private AdCallbackHelper() {
    }

    /** Keeps the configuration for the position and tells the callback it was loaded. */
    public static void onConfigLoaded(AdPositionHelper.AdCallback callback, int positionId, ProtocolData.Response_40037 response) {
        AdPositionHelper.configs.put(positionId, response);
        callback.onEvent(new AdPositionHelper.AdCallbackEvent(positionId));
    }
}
