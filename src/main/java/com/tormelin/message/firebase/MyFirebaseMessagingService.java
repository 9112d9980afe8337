/*
 * Receives Firebase Cloud Messaging callbacks and forwards them to the MessageListener stored in
 * MessageAgentHolder. Each incoming message is flattened into a MessageData: the data payload
 * becomes a JSON string, and the notification title and body are copied across. New tokens are
 * passed on unchanged. If no listener has been set yet, both messages and tokens are dropped.
 */
package com.tormelin.message.firebase;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import messaging.MessageData;
import messaging.MessageAgentHolder;
import messaging.MessageListener;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String TAG = "MyFirebaseMsgService";

    public final void dispatchMessage(String data, String title, String content) {
        // Reads the static listener at call time, so whatever init last stored receives the
        // message.
        MessageListener listener = MessageAgentHolder.listener;
        if (listener != null) {
            MessageData messageData = new MessageData(0);
            messageData.title = title;
            messageData.data = data;
            messageData.body = content;
            listener.onMessage(messageData);
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        // Any Throwable from the base class's intent handling is caught and discarded, so a
        // failure on one intent does not propagate out of the service.
        try {
            super.handleIntent(intent);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();
        Map<String, String> data = remoteMessage.getData();
        int size = data.size();
        // JSONObject copies each key/value pair of the data map. An empty map becomes the string
        // "{}".
        JSONObject jsonObject = new JSONObject(data);

        RemoteMessage.Notification nt = remoteMessage.getNotification();
        // These stay empty strings when the message has no notification payload. A notification
        // that lacks a title or body can still set them to null.
        String title = "";
        String content = "";
        if (nt != null) {
            title = nt.getTitle();
            content = nt.getBody();
        }
        dispatchMessage(jsonObject.toString(), title, content);

    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        MessageListener listener = MessageAgentHolder.listener;
        if (listener != null) {
            listener.onNewToken(token);
        }
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
    }
}
