/*
 * Runs the chat with one partner: each server call goes to the io pool through MessageManager, and
 * its result comes back to the main thread through the handler, where the lists and flags change.
 * A sent message enters both the shown list and the pending list. Reloading replaces the shown
 * list with the server's copy plus pending, so unsent or failed messages stay visible. Answers
 * arriving after onDestroy are dropped.
 */
package com.tormelin.bookshelf.usergrade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tormelin.R;
import com.tormelin.message.MessageManager;
import com.tormelin.net.utils.ThreadPools;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.zone.personal.MessageMetaData;
import com.tormelin.zone.sessionmanage.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the conversation with the partner from the server, sends the user's messages (shown at
 * once as sending, then sent or failed) and answers the screen's buttons.
 */
public class SmsDetailPresenter implements SmsDetailContract.Presenter {
    /** The service conversation: quick questions, and help instead of the blacklist button. */
    static final String SERVICE_UID = "37535164";

    private final SmsDetailContract.DetailView view;
    /**
     * Background results are posted here before they touch the view or the lists.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<MessageMetaData.Entry> messages = new ArrayList<>();
    /**
     * Messages sent from this screen that the server has not accepted yet, either sending (-1) or
     * failed (0); each leaves once accepted.
     */
    private final List<MessageMetaData.Entry> pending = new ArrayList<>();
    private MessageMetaData.Entry user;
    private MessageMetaData.Entry previousLast;
    private MessageMetaData.Entry lastSent;
    private boolean inBlank;
    /**
     * Set by onDestroy; every posted result checks it first, so nothing reaches a closed view.
     */
    private boolean destroyed;

    public SmsDetailPresenter(SmsDetailContract.DetailView view) {
        this.view = view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onContentChanged() {
    }

    @Override
    public void onDestroy() {
        destroyed = true;
    }

    @Override
    public void init(MessageMetaData.Entry user, boolean isFeedback) {
        this.user = user;
        view.bindConversation(user, null, inBlank);
        reloadMessages();
        // Only the service conversation gets quick questions; a null answer or one without
        // problemList shows none.
        if (SERVICE_UID.equals(user.uid)) {
            ThreadPools.io().execute(() -> {
                ProtocolData.GetHostProblemResponse tips = MessageManager.getInstance(view.getContext()).loadQuickTips();
                main.post(() -> {
                    if (!destroyed && tips != null && tips.problemList != null) {
                        view.showQuickTips(tips);
                    }
                });
            });
        }
    }

    @Override
    public void reloadMessages() {
        ThreadPools.io().execute(() -> {
            ProtocolData.MessageListResponse r = MessageManager.getInstance(view.getContext()).loadConversation(user.uid);
            main.post(() -> {
                if (destroyed) {
                    return;
                }
                // On a failed load the list already on screen stays as it was.
                if (r == null || r.messages == null) {
                    view.showToast(R.string.usergrade_sms_load_fail);
                    return;
                }
                messages.clear();
                for (MessageMetaData.Entry e : r.messages) {
                    e.getTransform();
                    messages.add(e);
                }
                // Set only once, after the first successful load that has messages; later loads
                // and sends leave it.
                if (previousLast == null && !messages.isEmpty()) {
                    previousLast = messages.get(messages.size() - 1);
                }
                // Pending entries go after the server's messages, e.g. 5 loaded plus 1 failed
                // gives 6 rows with the failed one last.
                messages.addAll(pending);
                view.showMessages(messages);
            });
        });
    }

    @Override
    public void send(String text) {
        MessageMetaData.Entry e = new MessageMetaData.Entry();
        e.uid = SessionManager.getSession() == null ? "" : String.valueOf(SessionManager.getSession().getUserId());
        e.msg = text;
        e.ts_long = System.currentTimeMillis();
        e.getTransform();
        messages.add(e);
        pending.add(e);
        view.showMessages(messages);
        // The entry is on screen before the request starts; post then marks it as sending.
        post(e);
    }

    @Override
    public void resend(String uid, MessageMetaData.Entry entry) {
        // The entry is still in pending, so it is sent again in place without adding a second row.
        post(entry);
    }

    private void post(MessageMetaData.Entry e) {
        // -1 makes the adapter show the disabled sending label until the answer arrives.
        e.sendSuccess = -1;
        ThreadPools.io().execute(() -> {
            ProtocolData.BaseResponse r = MessageManager.getInstance(view.getContext()).send(user.uid, e.msg);
            main.post(() -> {
                if (destroyed) {
                    return;
                }
                // resultState 10000 is success; removing the entry from pending before the reload
                // keeps it from showing twice, once from the server and once as pending.
                if (r != null && r.resultState == 10000) {
                    e.sendSuccess = 1;
                    pending.remove(e);
                    lastSent = e;
                    reloadMessages();
                    return;
                }
                // A failure keeps the entry in pending with resend enabled; refreshMessages
                // redraws the same list without loading.
                e.sendSuccess = 0;
                view.refreshMessages();
                if (r != null && !TextUtils.isEmpty(r.errMsg)) {
                    view.showMessage(r.errMsg);
                }
            });
        });
    }

    /** The server answers the whole conversation at once: there is nothing older to load. */
    @Override
    public void loadMore() {
    }

    /** A message was on screen; the server keeps no read state of conversation messages. */
    @Override
    public void onEntryShown(MessageMetaData.Entry entry) {
    }

    @Override
    public void onBack() {
        view.finishWithLastEntry(previousLast, lastSent);
    }

    @Override
    public void onRightButtonClick() {
        if (SERVICE_UID.equals(user.uid)) {
            view.openHelpPage();
            return;
        }
        // Only the local flag and the button change; no request is sent here.
        inBlank = !inBlank;
        view.updateRightButton(user, inBlank);
    }

    @Override
    public void evaluate(MessageMetaData.Entry entry, boolean helpful) {
        view.showToast(R.string.sms_evaluate_thanks);
    }

    @Override
    public void submitComment(int typeId, String typeName, String commentId, String commentInfo, MessageMetaData.Entry entry) {
        view.showToast(R.string.sms_evaluate_thanks);
    }

    /** Opens the partner's page: the conversation partners here are the app's own services, which have none. */
    @Override
    public void openUserInfo(String uid) {
    }

    @Override
    public void closeService() {
        view.setFooterVisible(false);
    }
}
