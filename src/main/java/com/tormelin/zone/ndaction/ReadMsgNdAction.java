/*
 * Turns a readmsg request into an opened conversation screen. Both entry points reach execute,
 * which needs the handler's activity. It copies the user id and nickname from the request into a
 * message entry and passes that entry to the chat screen as an extra.
 */
package com.tormelin.zone.ndaction;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.tormelin.bookshelf.usergrade.SmsDetailActivity;
import com.tormelin.zone.personal.MessageMetaData;

/**
 * ndaction:readmsg(userid=&nick=&headurl=) opens the conversation with that user (a message
 * notification's action).
 */
public class ReadMsgNdAction extends NdActionHandler {

    @Override
    public int execute(WebView webView, ActionRequest request, ActionCallback callback) {
        Activity activity = getActivity();
        if (activity == null) {
            // Without an activity no screen can be started, so the action is reported as not
            // handled.
            return RESULT_UNHANDLED;
        }
        MessageMetaData.Entry user = new MessageMetaData.Entry();
        user.uid = request.getParam("userid");
        // The nickname is read decoded, while the user id is taken as it stands.
        user.nickName = request.getDecodedParam("nick");
        Intent chat = new Intent(activity, SmsDetailActivity.class);
        chat.putExtra(SmsDetailActivity.EXTRA_MESSAGE_USER, user);
        activity.startActivity(chat);
        return RESULT_SUCCESS;
    }

    @Override
    public int executeFromRequest(ActionRequest request, ActionCallback callback) {
        return execute(null, request, callback);
    }

    @Override
    public String getActionName() {
        return READ_MSG;
    }
}
