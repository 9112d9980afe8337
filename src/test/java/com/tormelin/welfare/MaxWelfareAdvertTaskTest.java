/*
 * Runs the welfare advert task with the server naming MAX ad units and AppLovin set to fill a test
 * interstitial. It reuses WelfareAdvertTaskTest's helpers for the launch and for reading the
 * server balance. The balance is read after the ad shows and before it closes, so the final check
 * sees only the task's 20 coins.
 */
package com.tormelin.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.applovin.sdk.AppLovinSdk;
import com.tormelin.bookread.text.ReaderBannerAdTest;
import host.Host;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** The welfare page's advert task names a MAX interstitial: it plays through MaxAdvertiseImpl, and closing it pays the coins. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class MaxWelfareAdvertTaskTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        // the user answered the consent form (outside the EEA), and the start-up ad keeps ads on
        ReaderBannerAdTest.keepAdsOn();
        AppLovinSdk.setTestFill("max-welfare-interstitial");
        Host.allowEmbeddedActivities();
        server = new StubServer(0).start();
        // The server's ad config names MAX units, which sends the task's interstitial through MAX
        // rather than AdMob.
        server.ads.nameMaxUnits(true);
        Host.useServer(server.getBaseUrl());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void watchedMaxInterstitialPaysTheTaskCoins() throws Exception {
        View decor = WelfareAdvertTaskTest.playTaskAdvert();
        assertTrue("MAX's interstitial shows", Host.runUntil(() -> decor.findViewWithTag("ad_close") != null, 5000));
        int coins = WelfareAdvertTaskTest.giftMoney(server);
        // Closing the ad, through the view tagged ad_close, is the step the payment waits for.
        Host.onMain(() -> decor.findViewWithTag("ad_close").performClick());
        assertTrue("the app says the coins are paid", Host.runUntil(() ->
                "You earned 20 coins for watching".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        // Exactly 20 more than before the close; any other credit in between would fail this.
        assertEquals(coins + 20, WelfareAdvertTaskTest.giftMoney(server));
    }
}
