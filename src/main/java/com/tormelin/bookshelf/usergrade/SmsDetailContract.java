/*
 * The presenter drives the chat screen only through DetailView, and the screen reports its taps
 * and lifecycle only through Presenter. In SmsDetailPresenter, new lists arrive through
 * showMessages, status changes of entries already listed arrive through refreshMessages, and
 * leaving hands the remembered entries back through finishWithLastEntry.
 */
package com.tormelin.bookshelf.usergrade;

import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.zone.personal.MessageMetaData;

import java.util.List;

import mvpcore.BasePresenterView;
import mvpcore.BaseView;

/** The chat screen with one partner (SmsDetailActivity) and its presenter. */
public interface SmsDetailContract {

    interface DetailView extends BaseView {
        void refreshMessages();

        void showQuickTips(ProtocolData.GetHostProblemResponse response);

        /**
         * previousLast is the last message of the first non-empty load and lastSent the last
         * message the server accepted; either can be null.
         */
        void finishWithLastEntry(MessageMetaData.Entry previousLast, MessageMetaData.Entry lastSent);

        void showMessages(List<MessageMetaData.Entry> messages);

        void setFooterVisible(boolean visible);

        void hideFooter();

        /**
         * inBlank is the toggled state of the right button; SmsDetailPresenter never toggles it
         * for the service conversation.
         */
        void updateRightButton(MessageMetaData.Entry user, boolean inBlank);

        void bindConversation(MessageMetaData.Entry conversation, MessageMetaData.Entry last, boolean inBlank);

        void resetKeyboardState();

        void openHelpPage();

        void showToast(int resId);

        void scrollToPosition(int pos);

        void sendText(String text);
    }

    interface Presenter extends BasePresenterView {
        /** Shows the conversation with the partner; isFeedback when it was opened for feedback. */
        void init(MessageMetaData.Entry user, boolean isFeedback);

        void onEntryShown(MessageMetaData.Entry entry);

        void submitComment(int typeId, String typeName, String commentId, String commentInfo, MessageMetaData.Entry entry);

        void send(String text);

        void resend(String uid, MessageMetaData.Entry entry);

        void reloadMessages();

        void loadMore();

        void onBack();

        void onRightButtonClick();

        void evaluate(MessageMetaData.Entry entry, boolean helpful);

        void openUserInfo(String uid);

        void closeService();
    }
}
