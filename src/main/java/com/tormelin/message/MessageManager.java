package com.tormelin.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tormelin.extend.HttpHelper;
import com.tormelin.net.utils.ThreadPools;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.sdkpush.PushMessageListener;
import com.tormelin.zone.personal.MessageMetaData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user's conversations on the server (40101 the conversations, 40102 one conversation, 40103
 * send, 40104 the service's quick questions; the load methods run on the calling thread, not the
 * main thread) and the pull that tells the listeners of messages newer than those seen before.
 */
public class MessageManager {
    public static final int NOTIFICATION_ID = 4101;
    public static final int ACT_CONVERSATIONS = 40101;
    public static final int ACT_CONVERSATION = 40102;
    public static final int ACT_SEND = 40103;
    public static final int ACT_QUICK_TIPS = 40104;

    private static MessageManager instance;

    /** Set while a pull runs; the chat screen's poll skips a tick then. */
    public volatile boolean pulling;

    private final CopyOnWriteArrayList<PushMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile long newestSeen;

    public static synchronized MessageManager getInstance(Context context) {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    public void addListener(PushMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PushMessageListener listener) {
        listeners.remove(listener);
    }

    /** The newest message with each partner, newest first (uid is the partner's); null when the request failed. */
    public List<MessageMetaData.Entry> loadConversations() {
        ProtocolData.MessageListResponse r = load(ACT_CONVERSATIONS, new NetWriter(), ProtocolData.MessageListResponse.class);
        if (r == null) {
            return null;
        }
        for (MessageMetaData.Entry e : r.messages) {
            newestSeen = Math.max(newestSeen, e.ts_long);
        }
        return r.messages;
    }

    public ProtocolData.MessageListResponse loadConversation(String uid) {
        return load(ACT_CONVERSATION, new NetWriter().append("Uid", uid), ProtocolData.MessageListResponse.class);
    }

    public ProtocolData.BaseResponse send(String uid, String text) {
        return HttpHelper.shared.newBuilder().responseClass(ProtocolData.BaseResponse.class).requestCode(ACT_SEND)
                .params(new NetWriter().append("Uid", uid).append("Msg", text)).load();
    }

    public ProtocolData.GetHostProblemResponse loadQuickTips() {
        return load(ACT_QUICK_TIPS, new NetWriter(), ProtocolData.GetHostProblemResponse.class);
    }

    /** On a pool thread: tells the listeners (on the main thread) of each partner's message newer than those seen. */
    public void pullMessages() {
        pulling = true;
        ThreadPools.io().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long seen = newestSeen;
                    List<MessageMetaData.Entry> list = loadConversations();
                    if (list == null || seen == 0) {
                        return;
                    }
                    for (MessageMetaData.Entry e : list) {
                        if (e.ts_long > seen) {
                            final ProtocolData.MsgInfo info = new ProtocolData.MsgInfo();
                            info.msgId = e.msgId_s;
                            info.title = e.nickName;
                            info.msg = e.msg;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    for (PushMessageListener l : listeners) {
                                        l.onNewMessageReceive(info, true);
                                    }
                                }
                            });
                        }
                    }
                } finally {
                    pulling = false;
                }
            }
        });
    }

    private static <T extends com.tormelin.netprotocol.BaseNdData> T load(int act, NetWriter writer, Class<T> type) {
        T r = HttpHelper.shared.newBuilder().responseClass(type).requestCode(act).writer(writer).load();
        return r != null && r.resultState == 10000 ? r : null;
    }
}
