/*
 * Handles the app's common broadcast by reading the action string it carries and opening it
 * through ApplicationInit.openAction in the topmost BaseActivity on ActivityStack.
 */
package com.tormelin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tormelin.common.ActivityStack;
import com.tormelin.common.ReceiverActions;
import com.tormelin.frame.activity.BaseActivity;

/**
 * Receives the app's common broadcast (ReceiverActions.getAction) and opens the action it carries
 * from the activity on top.
 */
public class CommonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action, or a null intent, are ignored.
        if (intent == null || !ReceiverActions.getAction(context).equals(intent.getAction())) {
            return;
        }
        String action = intent.getStringExtra(ReceiverActions.EXTRA_ACTION);
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // Index 0 from the top; when the stack is empty, the action is dropped.
        BaseActivity top = ActivityStack.getInstance().peekFromTop(0);
        if (top != null) {
            ApplicationInit.openAction(top, action, null);
        }
    }
}
