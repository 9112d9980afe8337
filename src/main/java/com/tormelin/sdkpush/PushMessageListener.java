package com.tormelin.sdkpush;

import com.tormelin.netprotocol.ProtocolData;

/**
 * Told by {@link PushManager} when a push message arrives, on the main thread.
 */
public interface PushMessageListener {
    /**
     * @param msgInfo      the message
     * @param coupleResult true when the message was also shown as a notification
     */
    void onNewMessageReceive(ProtocolData.MsgInfo msgInfo, boolean coupleResult);
}
