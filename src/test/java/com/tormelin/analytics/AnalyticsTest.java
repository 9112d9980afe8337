/*
 * Follows a full launch from the guide screen to the home activity and checks its analytics
 * effects. AppsFlyer must be started with the manifest's dev key. Firebase must record a
 * select-content event. The stub server must receive an AppLaunch event. Setup gives the app a
 * connected Wi-Fi network before launch.
 */
package com.tormelin.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tormelin.common.guide.GuideActivity;
import com.tormelin.home.Changdu;
import host.Host;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.annotation.LooperMode;
import server.StubServer;

/** The launch's events reach the analytics SDKs the app starts, and Sensors uploads them to the server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class AnalyticsTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        Host.allowEmbeddedActivities();
        server = new StubServer(0).start();
        Host.useServer(server.getBaseUrl());
        // the device is on Wi-Fi, and the app holds the network-state permission its manifest asks for
        android.app.Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        // This network info is what ConnectivityManager returns as the active network for the rest
        // of the test.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void launchEventsReachEachAnalyticsSdk() throws Exception {
        // The returned activity must be the home activity reached after the guide, within thirty
        // seconds.
        assertTrue(Host.startAndFollow(GuideActivity.class, Changdu.class, 30_000) instanceof Changdu);
        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        assertTrue("AppsFlyer is started", appsFlyer.isStarted());
        assertEquals("with the manifest's key", "af-dev-key-placeholder", appsFlyer.getDevKey());
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        // The failure message lists the events logged so far, so a failure shows which events did
        // arrive.
        assertTrue(firebase.getLoggedEvents().toString(), Host.runUntil(() -> firebase.getLoggedEvents().contains(FirebaseAnalytics.Event.SELECT_CONTENT), 5_000));
        // Given the longest wait in the test, because the upload is polled for rather than
        // expected right after launch.
        assertTrue("Sensors uploads the launch: " + server.sensors.getEvents(),
                Host.runUntil(() -> server.sensors.getEvents().contains("AppLaunch"), 40_000));
    }
}
