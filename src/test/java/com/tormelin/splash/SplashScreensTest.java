package com.tormelin.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.home.Changdu;
import com.tormelin.zone.WebPagesTest;
import java.util.concurrent.atomic.AtomicReference;
import host.Host;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import server.StubServer;

/** The splash screens end on the main screen: there is no ad to show. */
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

    /**
     * The server names an SDK splash unit of a network the app has no SDK for: the ad facade reports
     * the splash as failed, the splash falls back to its image advert, none is downloaded, and the
     * main screen opens.
     */
    @Test
    public void splashOpensTheMainScreen() throws Exception {
        AtomicReference<SplashActivity> splash = new AtomicReference<>();
        Host.onMain(() -> splash.set(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        ViewGroup ads = splash.get().findViewById(R.id.gdtad);
        assertTrue("the SDK splash is tried", Host.runUntil(() -> ((RelativeLayout.LayoutParams) ads.getLayoutParams())
                .bottomMargin == splash.get().getResources().getDimensionPixelSize(R.dimen.adv_bottom_height), 10_000));
        WebPagesTest.nextStarted(Changdu.class);
        assertEquals("no advert was shown", 0, ads.getChildCount());
    }

    @Test
    public void lightSplashOpensTheMainScreen() throws Exception {
        assertTrue(Host.startAndFollow(LightSplashActivity.class, Changdu.class, 15_000) instanceof Changdu);
    }
}
