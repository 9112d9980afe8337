/*
 * Robolectric test that puts one English string into restring's string repository, boots the app
 * against a local stub server and opens the settings screen from the home screen's side menu. It
 * checks that the reading row's title shows the supplied text while a row whose key the repository
 * lacks keeps the packaged string. The repository is filled before the app's post-consent startup
 * runs and before any screen is built. Started activities are not launched by Robolectric here, so
 * the test takes the intent the shadow application recorded and builds that activity itself.
 */
package com.tormelin.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.home.Changdu;
import com.tormelin.zone.sessionmanage.SessionManager;
import dev.b3nedikt.restring.Restring;
import host.Host;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowApplication;
import server.StubServer;

/** Strings supplied to restring's repository replace the packaged ones on the screens that take dynamic resources. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class DynamicStringsTest {
    /**
     * Set in the test body once the repository is filled; stop() shuts it down after the test.
     */
    private StubServer server;
    /**
     * Records the intents the app starts instead of launching them; the settings screen is built
     * from the one the side-menu click records.
     */
    private final ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void suppliedStringsReplaceThePackagedOnesOnTheSettingsScreen() throws Exception {
        Map<String, CharSequence> english = new HashMap<>();
        english.put("setting_read_title", "Reading, as supplied");
        // Only setting_read_title is supplied for Locale.ENGLISH, so every other key should fall
        // back to the packaged resources, which the last assertion checks with
        // setting_about_title.
        Restring.getStringRepository().getStrings().put(Locale.ENGLISH, english);
        Host.allowEmbeddedActivities();
        server = new StubServer(0).start();
        Host.useServer(server.getBaseUrl());
        Host.onMain(() -> ApplicationInit.onPrivacyAgreed((ApplicationInit) RuntimeEnvironment.getApplication()));

        AtomicReference<Changdu> home = new AtomicReference<>();
        Host.onMain(() -> home.set(Robolectric.buildActivity(Changdu.class).setup().get()));
        Changdu changdu = home.get();
        // The side menu needs a logged-in session; this waits up to 5000 ms for the automatic
        // login against the stub server.
        assertTrue(Host.runUntil(SessionManager::isLoggedIn, 5000));
        Host.onMain(() -> {
            // A MENU key down and up pair is what opens the side menu.
            changdu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            changdu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        });
        assertTrue(Host.runUntil(() -> changdu.findViewById(R.id.side_menu_item_setting) != null, 3000));
        // Drops intents recorded during startup so the next one read is the one the settings click
        // starts.
        app.clearNextStartedActivities();
        Host.onMain(() -> changdu.findViewById(R.id.side_menu_item_setting).performClick());
        Intent next = app.getNextStartedActivity();
        AtomicReference<Activity> settings = new AtomicReference<>();
        Host.onMain(() -> settings.set(Robolectric.buildActivity(Host.classOf(next), next).setup().get()));

        // the supplied title shows; a string the repository lacks stays the packaged one
        assertTrue(Host.runUntil(() -> {
            // The settings rows may not be inflated yet, so the group is null-checked first to
            // keep the poll from throwing while it waits.
            TextView title = settings.get().findViewById(R.id.read_setting_group) == null ? null
                    : settings.get().findViewById(R.id.read_setting_group).findViewById(R.id.title);
            return title != null && "Reading, as supplied".contentEquals(title.getText());
        }, 5000));
        TextView about = settings.get().findViewById(R.id.about_group).findViewById(R.id.title);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.setting_about_title), about.getText().toString());
    }
}
