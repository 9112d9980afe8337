/*
 * Opens the settings page from the home screen's side menu against a stub server and checks that
 * five rows each start their own screen, that the clear-cache row opens ClearCacheActivity when
 * the cache holds a file and only shows a message once it is empty, and that switching accounts
 * asks to bind an email first. Started activities are not launched automatically: follow() takes
 * the next recorded intent and builds its activity, so each click is followed by one follow()
 * before the next click. Setup clears the session and user info and runs the app's post-consent
 * startup before the home screen is built.
 */
package com.tormelin.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;
import com.tormelin.AboutActivity;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.home.Changdu;
import com.tormelin.mainutil.UserInfoManager;
import com.tormelin.zone.sessionmanage.SessionManager;
import host.Host;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class SettingFirstPageTest {
    /**
     * Per-test stub server, stopped in stop().
     */
    private StubServer server;
    /**
     * Records started intents; follow() and the cache checks read from it.
     */
    private final ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void start() throws Exception {
        Host.allowEmbeddedActivities();
        SessionManager.setSession(null);
        UserInfoManager.clear();
        server = new StubServer(0).start();
        Host.useServer(server.getBaseUrl());
        // Runs the post-consent startup on the main thread so the automatic login can happen once
        // the home screen is up.
        Host.onMain(() -> ApplicationInit.onPrivacyAgreed((ApplicationInit) RuntimeEnvironment.getApplication()));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void settingsRowsOpenTheirScreensAndClearTheCache() throws Exception {
        SettingFirstPageActivity page = openFromSideMenu();
        // The rows arrive asynchronously; the about row's subtitle begins with "V" once the
        // version is filled in, which marks the page as ready.
        assertTrue("the rows come in with the app's version",
                Host.runUntil(() -> page.findViewById(R.id.about_group) != null
                        && ((TextView) page.findViewById(R.id.about_group).findViewById(R.id.sub_title)).getText().toString().startsWith("V"), 5000));

        // Each pair is a row id and the screen class its click should start.
        Object[][] rows = {
                {R.id.read_setting_group, SettingAll.class},
                {R.id.about_group, AboutActivity.class},
                {R.id.terms_group, TermsActivity.class},
                {R.id.netcheck_group, NetCheckActivity.class},
                {R.id.account_security_group, AccountSecurityActivity.class}};
        for (Object[] row : rows) {
            Host.onMain(() -> page.findViewById((Integer) row[0]).performClick());
            // Compared by class name; follow() builds whatever screen the click recorded.
            assertEquals(((Class<?>) row[1]).getName(), follow().getClass().getName());
        }

        // some cache: the clearing screen opens and its button empties the cache
        File cacheDir = RuntimeEnvironment.getApplication().getCacheDir();
        // A 4096-byte file so the cache is not empty when the row is tapped.
        try (FileOutputStream out = new FileOutputStream(new File(cacheDir, "page.bin"))) {
            out.write(new byte[4096]);
        }
        Host.onMain(() -> page.findViewById(R.id.clear_cache_group).performClick());
        AtomicReference<Intent> next = new AtomicReference<>();
        // Polls because the screen may be started from a posted step after the click rather than
        // during it.
        assertTrue(Host.runUntil(() -> { next.set(app.getNextStartedActivity()); return next.get() != null; }, 3000));
        AtomicReference<Activity> clear = new AtomicReference<>();
        Host.onMain(() -> clear.set(Robolectric.buildActivity(Host.classOf(next.get()), next.get()).setup().get()));
        assertTrue(clear.get() instanceof ClearCacheActivity);
        Host.onMain(() -> clear.get().findViewById(R.id.action).performClick());
        // The static size is read after the clear button's click; 0 means the cache was emptied.
        assertEquals(0, ClearCacheActivity.cacheSize);

        // an empty cache: a message and no screen (taps on one row closer than 500 ms are dropped)
        Host.runUntil(() -> false, 600);
        Host.onMain(() -> page.findViewById(R.id.clear_cache_group).performClick());
        assertTrue(Host.runUntil(() -> page.getString(R.string.tv_cache_empty).equals(ShadowToast.getTextOfLatestToast()), 3000));
        // With the cache empty the row must start no screen.
        assertEquals(null, app.getNextStartedActivity());

        // the auto account has no email: switching accounts asks to bind first
        Host.onMain(() -> page.findViewById(R.id.switch_btn).performClick());
        // The account created by the automatic login has no email, so the switch button shows the
        // bind hint.
        assertEquals(page.getString(R.string.setting_bind_hint), ShadowToast.getTextOfLatestToast());
    }

    private SettingFirstPageActivity openFromSideMenu() throws Exception {
        AtomicReference<Changdu> home = new AtomicReference<>();
        Host.onMain(() -> home.set(Robolectric.buildActivity(Changdu.class).setup().get()));
        Changdu changdu = home.get();
        // The side menu needs a logged-in session; waits up to 5000 ms for it.
        assertTrue(Host.runUntil(SessionManager::isLoggedIn, 5000));
        Host.onMain(() -> {
            changdu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            changdu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        });
        assertTrue(Host.runUntil(() -> changdu.findViewById(R.id.side_menu_item_setting) != null, 3000));
        // Drops earlier intents so follow() picks up the settings page.
        app.clearNextStartedActivities();
        Host.onMain(() -> changdu.findViewById(R.id.side_menu_item_setting).performClick());
        return (SettingFirstPageActivity) follow();
    }

    /** Starts the screen the app asked for last, as the host would. */
    private Activity follow() {
        Intent next = app.getNextStartedActivity();
        AtomicReference<Activity> started = new AtomicReference<>();
        Host.onMain(() -> started.set(Robolectric.buildActivity(Host.classOf(next), next).setup().get()));
        return started.get();
    }
}
