/*
 * start() clears session and user info, runs the post-consent start-up, opens the shelf database,
 * builds Changdu and waits up to 30_000 for the AppAdvertDialog fragment's image to have a
 * drawable. One test taps the image and expects the advertised book on the server's cloud shelf
 * and the dialog gone. The other taps the close button and expects the dialog gone and the book
 * not added.
 */
package com.tormelin.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import androidx.fragment.app.DialogFragment;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.mainutil.UserInfoManager;
import com.tormelin.zone.sessionmanage.SessionManager;
import host.Host;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import server.StubServer;

/** The server's start data holds an advert: the main screen shows it over the shelf. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class AppAdvertDialogTest {
    private StubServer server;
    private Changdu changdu;

    @Before
    public void start() throws Exception {
        Host.allowEmbeddedActivities();
        // Session and user info are static and outlive a test in the sandbox, so both are cleared
        // to start as a fresh install.
        SessionManager.setSession(null);
        UserInfoManager.clear();
        server = new StubServer(0).start();
        Host.useServer(server.getBaseUrl());
        Host.onMain(() -> ApplicationInit.onPrivacyAgreed((ApplicationInit) RuntimeEnvironment.getApplication()));
        // the launcher opens the shelf's database, which the advert's action writes to
        Host.onMain(() -> shelf.BookShelfManager.open(RuntimeEnvironment.getApplication()));
        AtomicReference<Changdu> home = new AtomicReference<>();
        Host.onMain(() -> home.set(Robolectric.buildActivity(Changdu.class).setup().get()));
        changdu = home.get();
        // The advert counts as shown only once its image has a drawable, not merely once the
        // dialog exists.
        assertTrue("the advert shows with the server's image", Host.runUntil(() -> {
            ImageView image = advertView(R.id.advert);
            return image != null && image.getDrawable() != null;
        }, 30_000));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void tappingTheAdvertRunsItsActionAndClosing() throws Exception {
        Host.onMain(() -> advertView(R.id.advert).performClick());
        // the advert's action puts the advertised book on the cloud shelf
        assertTrue("the advert's nd action ran", Host.runUntil(() -> server.onShelf(server.welfare().advertBookId), 30_000));
        assertTrue("the advert hides after a click", Host.runUntil(() -> dialog() == null, 5000));
    }

    @Test
    public void closingDismissesTheAdvert() throws Exception {
        Host.onMain(() -> advertView(R.id.advert_close).performClick());
        assertTrue(Host.runUntil(() -> dialog() == null, 3000));
        // This is checked right after the dialog goes, so a close tap that ran the advert's action
        // would already show here.
        assertFalse("closing runs no action", server.onShelf(server.welfare().advertBookId));
    }

    /**
     * Looks up the dialog by AppAdvertDialog.TAG; the result is null once it is dismissed and
     * removed, which both tests wait for.
     */
    private DialogFragment dialog() {
        return (DialogFragment) changdu.getSupportFragmentManager().findFragmentByTag(AppAdvertDialog.TAG);
    }

    /**
     * Returns null until both the fragment and its Dialog exist, so the polling in start() can
     * call it before the advert is shown.
     */
    private ImageView advertView(int id) {
        DialogFragment d = dialog();
        return d == null || d.getDialog() == null ? null : d.getDialog().findViewById(id);
    }
}
