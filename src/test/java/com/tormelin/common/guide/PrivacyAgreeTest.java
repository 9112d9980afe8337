/*
 * Takes the first launch to the privacy dialog through PrivacyDisagreeTest.launchToPrivacyDialog.
 * It checks that the dialog text names the app and holds exactly two clickable links, then presses
 * Agree and waits for the main screen. A second launcher start in the same test must reach the
 * main screen without adding a shown dialog. The StubServer is stopped in finally.
 */
package com.tormelin.common.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import com.tormelin.R;
import com.tormelin.home.Changdu;
import host.Host;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import server.StubServer;

/** The first launch's privacy dialog: Agree goes on to the main screen, and the next launch does not ask. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class PrivacyAgreeTest {

    @Test
    public void agreeOpensTheMainScreenAndTheNextLaunchDoesNotAsk() throws Exception {
        Host.allowEmbeddedActivities();
        StubServer server = new StubServer(0).start();
        try {
            Host.useServer(server.getBaseUrl());
            Dialog dialog = PrivacyDisagreeTest.launchToPrivacyDialog(new AtomicReference<>());
            CharSequence text = ((TextView) dialog.findViewById(R.id.content)).getText();
            assertTrue(text.toString(), text.toString().contains(RuntimeEnvironment.getApplication().getString(R.string.app_name)));
            // The cast assumes the text is styled; two ClickableSpans cover the terms and privacy
            // links.
            assertEquals("the terms and privacy links", 2, ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class).length);
            Host.onMain(() -> dialog.findViewById(R.id.button2).performClick());
            assertTrue("Agree goes on to the main screen", mainScreenStarted());

            // The count of shown dialogs is taken before the relaunch, so an equal count
            // afterwards proves that no new dialog was shown.
            int dialogs = ShadowDialog.getShownDialogs().size();
            Host.onMain(() -> Robolectric.buildActivity(GuideActivity.class).setup());
            assertTrue("the next launch opens the main screen", mainScreenStarted());
            assertEquals("without a dialog", dialogs, ShadowDialog.getShownDialogs().size());
        } finally {
            server.stop();
        }
    }

    /**
     * Each poll consumes one queued started-activity intent and succeeds on the first one that
     * targets Changdu; intents an earlier call already read are not seen again.
     */
    private static boolean mainScreenStarted() throws InterruptedException {
        return Host.runUntil(() -> {
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && Changdu.class.getName().equals(next.getComponent().getClassName());
        }, 20_000);
    }
}
