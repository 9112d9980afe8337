/*
 * Takes the first launch to the privacy dialog, presses Disagree and waits for the launcher to
 * finish. A fresh launch must then show a different privacy dialog object. launchToPrivacyDialog
 * is package-visible and reused by PrivacyAgreeTest; it stores the built launcher in the caller's
 * AtomicReference. The StubServer is stopped in finally.
 */
package com.tormelin.common.guide;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import com.tormelin.R;
import host.Host;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import server.StubServer;

/** The first launch's privacy dialog: Disagree closes the launcher, and the next launch asks again. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class PrivacyDisagreeTest {

    @Test
    public void disagreeClosesTheLauncherAndTheNextLaunchAsksAgain() throws Exception {
        Host.allowEmbeddedActivities();
        StubServer server = new StubServer(0).start();
        try {
            Host.useServer(server.getBaseUrl());
            AtomicReference<Activity> guide = new AtomicReference<>();
            Dialog dialog = launchToPrivacyDialog(guide);
            // button1 is the Disagree button of the privacy dialog.
            Host.onMain(() -> dialog.findViewById(R.id.button1).performClick());
            assertTrue("Disagree closes the launcher", Host.runUntil(() -> guide.get().isFinishing(), 5_000));

            // The same reference is overwritten with the new launcher, and the new dialog must be
            // a different instance from the first.
            Dialog again = launchToPrivacyDialog(guide);
            assertNotSame("the next launch asks again", dialog, again);
        } finally {
            server.stop();
        }
    }

    /** Starts the launcher as the host does and waits for its privacy dialog. */
    static Dialog launchToPrivacyDialog(AtomicReference<Activity> guide) throws InterruptedException {
        // The built launcher goes into the caller's reference, so callers can check isFinishing on
        // it later.
        Host.onMain(() -> guide.set(Robolectric.buildActivity(GuideActivity.class).setup().get()));
        assertTrue("the launch asks for the privacy consent", Host.runUntil(() -> privacyDialog() != null, 10_000));
        return privacyDialog();
    }

    /**
     * The latest dialog counts as the privacy dialog only when it is showing and has both button1
     * and button2. Otherwise null is returned, so the wait keeps polling.
     */
    private static Dialog privacyDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.button1) != null
                && dialog.findViewById(R.id.button2) != null ? dialog : null;
    }
}
