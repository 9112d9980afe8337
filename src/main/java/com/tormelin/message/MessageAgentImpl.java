/*
 * Connects Firebase Cloud Messaging to the MessageAgent interface, and the AutoService annotation
 * lists it as a MessageAgent service provider. init starts the Firebase app, keeps the context,
 * turns on delivery metrics export to BigQuery and stores the listener in MessageAgentHolder,
 * where the messaging service reads it later. register checks Google Play services with the stored
 * context. It then asks Firebase for a token asynchronously and reports the token or an error to
 * the callback.
 */
package com.tormelin.message;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.auto.service.AutoService;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import messaging.MessageAgent;
import messaging.MessageAgentHolder;
import messaging.MessageListener;
import messaging.TokenCallback;

@AutoService(value = {MessageAgent.class})
public class MessageAgentImpl implements MessageAgent {

    // Set by init and null until then. register passes it to the Play services availability check.
    private Context context;

    @Override
    public MessageSdk getSdk() {
        return MessageSdk.FIREBASE;
    }

    @Override
    public String getToken() {
        // Always returns an empty string. A real token reaches callers only through the callback
        // given to register.
        return "";
    }

    @Override
    public void init(@NonNull Context context, String appId, MessageListener listener) {
        FirebaseApp.initializeApp(context);
        this.context = context;
        FirebaseMessaging.getInstance().setDeliveryMetricsExportToBigQuery(true);
        // A static holder lets the Firebase messaging service, which the system creates on its
        // own, reach the same listener.
        MessageAgentHolder.listener = listener;
    }

    @Override
    public void register(final TokenCallback callback) {
        // Uses the context stored by init, so init must run first. When Play services is not
        // available, the callback receives an error.
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (result == ConnectionResult.SUCCESS) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            if (task.isSuccessful()) {
                                String token = task.getResult();
                                callback.onSuccess(token);
                            } else {
                                Throwable e = task.getException();
                                // Both failure paths use the code "999". A task that failed
                                // without an exception gives an empty message.
                                callback.onError("999", e == null ? "" : e.getMessage());
                            }
                        }
                    });
        } else {
            // getErrorString turns the availability result code into readable text for the
            // callback.
            callback.onError("999", GoogleApiAvailability.getInstance().getErrorString(result));
        }
    }

    @Override
    public void onAppStart(Activity target) {

    }
}
