package com.tormelin.bookread.text;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import com.tormelin.R;
import host.Host;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Listening: the listen button reads the page aloud; the listen bar and a headset's key pause and stop it. */
@Config(shadows = ReaderListenTest.Engine.class)
public class ReaderListenTest extends ReaderTestBase {
    /** The device's speech engine, still speaking each page it was given (no page is done). */
    @Implements(TextToSpeech.class)
    public static class Engine extends ShadowTextToSpeech {
        @Implementation
        @Override
        protected int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
            return super.speak(text, queueMode, params, null);
        }
    }

    @Test
    public void listenReadsThePageAloudAndTheBarAndHeadsetKeyPauseAndStop() throws Exception {
        TextViewerActivity reader = openFromStore("Paper Gardens");
        startListening(reader);

        headsetKey();
        assertTrue("the headset key pauses", Host.runUntil(() -> engine().isStopped(), 5_000));
        headsetKey();
        assertTrue("and goes on", Host.runUntil(() -> engine().getSpokenTextList().size() == 2 && !engine().isStopped(), 5_000));
        Host.onMain(() -> reader.findViewById(R.id.listen_pause).performClick());
        assertTrue("the bar pauses", Host.runUntil(() -> engine().isStopped(), 5_000));
        Host.onMain(() -> reader.findViewById(R.id.listen_stop).performClick());
        assertTrue("the bar's stop ends listening", Host.runUntil(() -> !ReaderMenuTest.shown(reader, R.id.listen_bar), 5_000));
    }

    /** The listen button, with the engine's voice data check passing: the page is read aloud under the listen bar. */
    static void startListening(TextViewerActivity reader) throws Exception {
        assertTrue(showsText(reader, "The pressed flower crumbled"));
        ReaderMenuTest.tap(reader, 0.5f);
        assertTrue(Host.runUntil(() -> ReaderMenuTest.shown(reader, R.id.read_listen), 5_000));
        Host.onMain(() -> reader.findViewById(R.id.read_listen).performClick());
        // the host's part: the engine's voice data check passes and the engine comes up
        AtomicReference<ShadowActivity.IntentForResult> check = new AtomicReference<>();
        assertTrue("the voice data check starts", Host.runUntil(() -> {
            check.set(shadowOf(reader).getNextStartedActivityForResult());
            return check.get() != null && TextToSpeech.Engine.ACTION_CHECK_TTS_DATA.equals(check.get().intent.getAction());
        }, 5_000));
        Host.onMain(() -> shadowOf(reader).receiveResult(check.get().intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent()));
        Host.onMain(() -> engine().getOnInitListener().onInit(TextToSpeech.SUCCESS));
        assertTrue("the page is read aloud", Host.runUntil(() -> engine().getSpokenTextList().size() == 1
                && engine().getSpokenTextList().get(0).contains("The pressed flower crumbled"), 5_000));
        assertTrue("the listen bar shows", Host.runUntil(() -> ReaderMenuTest.shown(reader, R.id.listen_bar), 2_000));
    }

    static Engine engine() {
        return Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    /** A headset's play/pause key, as the system hands it to the app's media-button receiver. */
    static void headsetKey() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK)));
    }
}
