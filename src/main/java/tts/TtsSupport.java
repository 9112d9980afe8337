package tts;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.speech.tts.TextToSpeech;

import com.tormelin.ApplicationInit;

import java.util.List;

/**
 * Whether the device can read text aloud.
 */
public class TtsSupport {

    /** True when at least one text-to-speech engine is installed. */
    public static boolean isAvailable() {
        Context context = ApplicationInit.context;
        if (context == null) {
            return false;
        }
        List<ResolveInfo> engines = context.getPackageManager()
                .queryIntentServices(new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), 0);
        return engines != null && !engines.isEmpty();
    }
}
