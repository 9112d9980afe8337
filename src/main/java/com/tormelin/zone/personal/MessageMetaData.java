package com.tormelin.zone.personal;

import java.io.Serializable;

/** Messages of the user's conversations. */
public final class MessageMetaData {
    private MessageMetaData() {
    }

    /**
     * A message (uid: its sender; in the conversation list and as the partner handed to the chat
     * screen, the partner) with the partner's nickName. sendSuccess: 1 sent, 0 failed, -1 sending.
     */
    public static class Entry implements Serializable {
        public String uid;
        public String nickName;
        public String msg;
        public long ts_long;
        public long msgId_s;
        public int sendSuccess = 1;
        public MsgTransform msgTrans;

        /** The message's display form, read from msg once. */
        public MsgTransform getTransform() {
            if (msgTrans == null) {
                msgTrans = MsgTransform.parse(msg);
            }
            return msgTrans;
        }
    }
}
