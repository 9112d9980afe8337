/*
 * Starts the home activity against a stub server and checks that the ad config fetched at start is
 * split per ad position. Setup stores a consent answer and runs onPrivacyAgreed before the
 * activity exists. The test polls until the server has seen a config request and
 * AdvertiseConfigLoader holds the response. It then reads units for the shelf-native position, the
 * unlock-reward position and one position with none.
 */
package com.tormelin.advertise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.tormelin.ApplicationInit;
import com.tormelin.home.Changdu;
import host.Host;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import server.AdsApi;
import server.StubServer;

/** At start the app fetches the ad config and the facade picks each position's units from it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class AdConfigTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        Host.allowEmbeddedActivities();
        server = new StubServer(0).start();
        Host.useServer(server.getBaseUrl());
        Context app = RuntimeEnvironment.getApplication();
        // the user answered the consent form (outside the EEA)
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putInt("IABTCF_gdprApplies", 0).commit();
        Host.onMain(() -> ApplicationInit.onPrivacyAgreed((ApplicationInit) app));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void startFetchesTheConfigAndTheFacadePicksUnitsPerPosition() throws Exception {
        Host.onMain(() -> Robolectric.buildActivity(Changdu.class).setup());
        // Both conditions are needed, because a request reaching the server does not mean the
        // loader has stored the response yet.
        assertTrue("the config is fetched at start", Host.runUntil(() -> server.ads.getConfigRequests() > 0
                && AdvertiseConfigLoader.configResponse != null, 10_000));
        List<AdvertiseManager2.AdvertiseConfig> shelf = AdvertiseConfigLoader.getAdvertises(AdsApi.POS_SHELF_NATIVE);
        assertEquals(1, shelf.size());
        assertEquals(AdSdkType.ADMOB, shelf.get(0).adSdkType);
        assertEquals(AdType.NATIVE, shelf.get(0).adType);
        assertEquals("admob-shelf-native", shelf.get(0).gdsId);
        assertEquals(AdType.REWARDED_VIDEO, AdvertiseConfigLoader.getAdvertises(AdsApi.POS_UNLOCK_REWARD).get(0).adType);
        // Position 99 is absent from the stub's config, and the loader answers with an empty list
        // rather than null.
        assertTrue("no units for a position the server has none for", AdvertiseConfigLoader.getAdvertises(99).isEmpty());
    }
}
