/*
 * Follows the voice player's play state from its broadcasts and, when that state was last reported
 * as playing, sends a stop command to this app's own voice-control action. Registration starts in
 * the constructor, and unregister ends it once.
 */
package com.tormelin.realvoice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import broadcast.ReceiverUtils;

/**
 * The reader's link to the real-voice player: it follows the player's play state
 * ({@link RequestPlayStateReceiver#ACTION_PLAY_STATE}) and can tell the player to stop.
 */
public class RealVoiceReceiver extends BroadcastReceiver {

    private final Context context;
    private boolean registered;
    private boolean playing;

    public RealVoiceReceiver(Context context) {
        // The application context is kept and registered with, so the receiver does not hold the
        // caller's activity.
        this.context = context.getApplicationContext();
        ReceiverUtils.registerReceiver(this.context, this, new IntentFilter(RequestPlayStateReceiver.ACTION_PLAY_STATE), false);
        registered = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && RequestPlayStateReceiver.ACTION_PLAY_STATE.equals(intent.getAction())) {
            playing = intent.getBooleanExtra(RequestPlayStateReceiver.EXTRA_PLAYING, false);
        }
    }

    /** Tells a playing real-voice player to stop. */
    public void onStop() {
        // The stop is sent only when the last broadcast said playing. Clearing the flag first
        // means a repeated call sends nothing until a new state arrives.
        if (!playing) {
            return;
        }
        playing = false;
        Intent intent = new Intent(context.getPackageName() + ".VOICE_CONTROL");
        intent.putExtra(VoiceControlReceiver.EXTRA_COMMAND, VoiceControlReceiver.COMMAND_STOP);
        // Delivery is limited to this app, where VoiceControlReceiver maps COMMAND_STOP to its
        // callback's onStop.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void unregister() {
        // The flag makes a second call a no-op, since unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        if (registered) {
            registered = false;
            context.unregisterReceiver(this);
        }
    }
}
