package com.tormelin.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.tormelin.ApplicationInit;
import com.tormelin.UrlConfig;
import com.tormelin.mainutil.UserInfoManager;
import com.tormelin.zone.push.ConnectivityChangeBroadcastReceiver;
import host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import server.StubServer;
import settings.SettingsStore;
import sync.SyncScheduler;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class ConnectivityReceiversTest {

    @Test
    public void goingOfflineAndBackResetsTheSyncIntervalAndReloadsTheUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.useServer("http://127.0.0.1:9");
        Host.onMain(() -> ApplicationInit.onPrivacyAgreed((ApplicationInit) app));
        // User info is cleared so that getCached turning non-null later shows a new fetch, not a
        // leftover.
        UserInfoManager.clear();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network is how the shadow reports being offline.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        // The broadcast is sent on the main looper, where the registered receivers run; their
        // effects are polled for because they can land later.
        Host.onMain(() -> app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        assertTrue(Host.runUntil(() -> SyncScheduler.getInterval() == 28_800_000L, 3000));
        // The stored state is read with a default of 0, so a missing key fails unless the offline
        // constant happens to be 0.
        assertEquals(ConnectivityChangeBroadcastReceiver.STATE_OFFLINE,
                SettingsStore.of("SYSTEM_SETTING").getInt(ConnectivityChangeBroadcastReceiver.CONNECT_STATE_KEY, 0));

        // back online, and the server's address was set meanwhile: the receivers pick both up
        StubServer server = new StubServer(0).start();
        try {
            // commit() writes the new address at once, before the broadcast that should pick it
            // up.
            app.getSharedPreferences(UrlConfig.PREFS, Context.MODE_PRIVATE).edit()
                    .putString(UrlConfig.KEY_BASE_URL, server.getBaseUrl()).commit();
            // The network is reported connected Wi-Fi, both as its detailed state and as its
            // state.
            Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            Host.onMain(() -> app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
            assertTrue(Host.runUntil(() -> SyncScheduler.getInterval() == 57_600_000L, 3000));
            assertEquals(ConnectivityChangeBroadcastReceiver.STATE_ONLINE,
                    SettingsStore.of("SYSTEM_SETTING").getInt(ConnectivityChangeBroadcastReceiver.CONNECT_STATE_KEY, 0));
            // The receivers must have copied the stored address into the static UrlConfig.baseUrl.
            assertEquals(server.getBaseUrl(), UrlConfig.baseUrl);
            assertTrue("the user info is asked for again", Host.runUntil(() -> UserInfoManager.getCached() != null, 10_000));
        } finally {
            server.stop();
        }
    }
}
