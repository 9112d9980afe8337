package com.tormelin.splash;

import static org.junit.Assert.assertTrue;

import com.tormelin.ApplicationInit;
import com.tormelin.home.Changdu;
import host.Host;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import server.StubServer;

/** The splash screens end on the main screen: the ads stand-in has no ad to show. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class SplashScreensTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        Host.allowEmbeddedActivities();
        server = new StubServer(0).start();
        Host.useServer(server.getBaseUrl());
        Host.onMain(() -> ApplicationInit.onPrivacyAgreed((ApplicationInit) RuntimeEnvironment.getApplication()));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void splashOpensTheMainScreen() throws Exception {
        assertTrue(Host.startAndFollow(SplashActivity.class, Changdu.class, 15_000) instanceof Changdu);
    }

    @Test
    public void lightSplashOpensTheMainScreen() throws Exception {
        assertTrue(Host.startAndFollow(LightSplashActivity.class, Changdu.class, 15_000) instanceof Changdu);
    }
}
