package com.tormelin.realvoice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import broadcast.ReceiverUtils;

/**
 * Takes the play, pause and stop commands of the voice reading (sent by the player's controls
 * as "&lt;package&gt;.VOICE_CONTROL" with a {@link #EXTRA_COMMAND}) and hands them to its callback.
 * It listens from creation on, through the application context.
 */
public class VoiceControlReceiver extends BroadcastReceiver {

    public static final String EXTRA_COMMAND = "command";
    public static final String COMMAND_PLAY = "play";
    public static final String COMMAND_PAUSE = "pause";
    public static final String COMMAND_STOP = "stop";

    public interface Callback {
        void onPlay();

        void onPause();

        void onStop();
    }

    private final Callback callback;

    public VoiceControlReceiver(Context context, Callback callback) {
        this.callback = callback;
        Context app = context.getApplicationContext();
        ReceiverUtils.registerReceiver(app, this, new IntentFilter(app.getPackageName() + ".VOICE_CONTROL"), false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callback == null || intent == null) {
            return;
        }
        String command = intent.getStringExtra(EXTRA_COMMAND);
        if (COMMAND_PLAY.equals(command)) {
            callback.onPlay();
        } else if (COMMAND_PAUSE.equals(command)) {
            callback.onPause();
        } else if (COMMAND_STOP.equals(command)) {
            callback.onStop();
        }
    }
}
