package voice;

import android.content.Context;
import android.content.Intent;

import com.tormelin.realvoice.receiver.VoiceControlReceiver;

/**
 * Controls the voice reading of the reader: commands go to the voice player as the
 * "&lt;package&gt;.VOICE_CONTROL" broadcast that VoiceControlReceiver takes.
 */
public class VoiceController {
    private Context context;
    /** True from a play command until the reading is stopped. */
    public boolean playing;

    public VoiceController(Context context) {
        this.context = context.getApplicationContext();
    }

    public void play() {
        send(VoiceControlReceiver.COMMAND_PLAY);
        playing = true;
    }

    /** Stops the voice reading. */
    public void stop() {
        send(VoiceControlReceiver.COMMAND_STOP);
        playing = false;
    }

    /** The voice reading was stopped by the player. */
    public void onStop() {
        playing = false;
    }

    /** Stops a reading still running; no command is sent afterwards. */
    public void release() {
        if (playing) {
            stop();
        }
        context = null;
    }

    private void send(String command) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context.getPackageName() + ".VOICE_CONTROL");
        intent.setPackage(context.getPackageName());
        intent.putExtra(VoiceControlReceiver.EXTRA_COMMAND, command);
        context.sendBroadcast(intent);
    }
}
