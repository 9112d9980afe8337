/*
 * A Robolectric test that starts the app against a local StubServer with notifications refused and
 * checks the start steps in order. It covers the remote config being fetched, the permission being
 * asked and refused, and the guide dialog leading to the notification settings. After the advert
 * is closed, it checks for exactly one update check with no banner and for a welfare web view that
 * uses the cache size from the config.
 */
package app.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.DialogFragment;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.home.AppAdvertDialog;
import com.tormelin.home.Changdu;
import com.tormelin.mainutil.UserInfoManager;
import com.tormelin.welfare.WelfareActivity;
import com.tormelin.widgets.BaseWebView;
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
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import server.StubServer;

/**
 * What the app does at start beside its pages: it fetches the server's remote config and uses it,
 * asks for the notification permission (a refusal brings the guide to the settings), and once the
 * advert is over runs the store's update check.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class StartupStepsTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        Host.allowEmbeddedActivities();
        // The session and the stored user info are cleared, so each run starts as a signed-out
        // user whatever earlier tests left behind.
        SessionManager.setSession(null);
        UserInfoManager.clear();
        server = new StubServer(0).start();
        Host.useServer(server.getBaseUrl());
        // The runtime permission and the app-level notification switch are both off, so the app
        // sees notifications as blocked.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // Agrees to the privacy terms on the main thread, as a user's consent would; the config
        // request is awaited right after.
        Host.onMain(() -> ApplicationInit.onPrivacyAgreed((ApplicationInit) RuntimeEnvironment.getApplication()));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void configPermissionPromptAndUpdateCheckRunAtStart() throws Exception {
        // runUntil returns whether the condition became true within the limit, which is why each
        // wait is wrapped in an assertion.
        assertTrue("remote config fetched", Host.runUntil(() -> server.config.configRequests > 0, 10_000));
        AtomicReference<Changdu> home = new AtomicReference<>();
        // The home activity is built and taken through setup on the main thread; the
        // AtomicReference carries it out of the lambda.
        Host.onMain(() -> home.set(Robolectric.buildActivity(Changdu.class).setup().get()));
        Changdu changdu = home.get();

        // the notification permission: Robolectric, as the system, reports the user's refusal
        ShadowActivity shadow = Shadows.shadowOf(changdu);
        assertTrue("permission asked", Host.runUntil(() -> shadow.getLastRequestedPermission() != null, 10_000));
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        // The refusal is fed back by hand with the recorded request code and permissions, because
        // Robolectric records the request but gives no answer.
        Host.onMain(() -> changdu.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED}));
        assertTrue("the guide shows", Host.runUntil(() -> guide() != null, 5000));
        Host.onMain(() -> guide().performClick());
        // Waits for the guide dialog to close after its button is tapped.
        assertTrue(Host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 3000));
        Intent settings = null;
        // Drains every started activity and keeps the notification-settings intent, since other
        // activities may have been started before it.
        for (Intent next; (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (Settings.ACTION_APP_NOTIFICATION_SETTINGS.equals(next.getAction())) {
                settings = next;
            }
        }
        assertTrue("the settings page opens", settings != null);

        // the advert is closed; the update check takes its turn and the store reports no update
        assertTrue(Host.runUntil(() -> advertClose(changdu) != null, 30_000));
        Host.onMain(() -> advertClose(changdu).performClick());
        assertTrue("update check ran", Host.runUntil(() -> advert.AdvertiseManager.hasShown("google_update"), 20_000));
        // The server counted a single update request, so the check ran once after the advert.
        assertEquals(1, server.config.updateRequests);
        assertTrue("no update banner", changdu.findViewById(GoogleUpdateHelper.UPDATE_BANNER_ID) == null);

        // a config value read where the app reads it: the web views use the cache the config turned on
        RecyclerView tabs = changdu.findViewById(R.id.tab_list);
        // Taps the third tab (index 2), which the next wait expects to bring up WelfareActivity.
        Host.onMain(() -> tabs.getChildAt(2).performClick());
        assertTrue(Host.runUntil(() -> changdu.getCurrentActivity() instanceof WelfareActivity, 3000));
        BaseWebView web = changdu.getCurrentActivity().findViewById(R.id.web_view);
        assertTrue(web.isCustomCacheEnabled());
        // 1048576 bytes is 1 MiB, the value expected from the stub server's config.
        assertEquals(1048576, web.getCacheSize());
    }

    /**
     * Returns the to_open button only while the latest dialog is showing, and null otherwise, so
     * runUntil keeps polling.
     */
    private static View guide() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.findViewById(R.id.to_open) : null;
    }

    /**
     * Null until the advert dialog fragment has been added and has made its dialog.
     */
    private static View advertClose(Changdu changdu) {
        DialogFragment d = (DialogFragment) changdu.getSupportFragmentManager().findFragmentByTag(AppAdvertDialog.TAG);
        return d == null || d.getDialog() == null ? null : d.getDialog().findViewById(R.id.advert_close);
    }
}
