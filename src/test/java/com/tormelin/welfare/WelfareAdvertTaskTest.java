/*
 * Plays the welfare page's advert task against a local StubServer with AdMob test fill on.
 * playTaskAdvert launches to the main screen, switches to the welfare tab and fetches the HTML the
 * web view loaded. It finds the requestadvertise action link and passes it to the web view client
 * as a tap would, then builds the AdvertiseAttachActivity that gets started and returns its decor
 * view. The test closes the ad and checks the toast, a balance gain of 20 on the server and a
 * logged AdMob load event. MaxWelfareAdvertTaskTest reuses both static helpers.
 */
package com.tormelin.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSON;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tormelin.R;
import com.tormelin.advertise.AdvertiseAttachActivity;
import com.tormelin.common.guide.GuideActivity;
import com.tormelin.home.Changdu;
import com.tormelin.zone.WebPagesTest;
import com.tormelin.bookread.text.ReaderBannerAdTest;
import host.Host;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import server.StubServer;

/**
 * The welfare page's advert task: its link plays an AdMob interstitial on a screen of its own; once
 * the user closes it, the server pays the task's coins and the app says so; the ad's events reach
 * the analytics the app started.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class WelfareAdvertTaskTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        // the user answered the consent form (outside the EEA), and the start-up ad keeps ads on
        ReaderBannerAdTest.keepAdsOn();
        MobileAds.setTestFill(true);
        Host.allowEmbeddedActivities();
        server = new StubServer(0).start();
        Host.useServer(server.getBaseUrl());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void watchedInterstitialPaysTheTaskCoins() throws Exception {
        View decor = playTaskAdvert();
        assertTrue("the interstitial shows", Host.runUntil(() -> decor.findViewWithTag("ad_close") != null, 5000));
        // Balance after the ad shows and before it closes, so only the close's payment is
        // measured.
        int coins = giftMoney(server);
        Host.onMain(() -> decor.findViewWithTag("ad_close").performClick());

        assertTrue("the app says the coins are paid", Host.runUntil(() ->
                "You earned 20 coins for watching".equals(ShadowToast.getTextOfLatestToast()), 10_000));
        assertEquals(coins + 20, giftMoney(server));
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        // The logged events go into the failure message, so a missing load event shows what was
        // logged instead.
        assertTrue(firebase.getLoggedEvents().toString(), firebase.getLoggedEvents().contains("admob_ad_load_success"));
    }

    /** From the launcher to the welfare tab, whose advert task's link is tapped: the screen the ad shows on. */
    static View playTaskAdvert() throws Exception {
        Changdu home = (Changdu) Host.startAndFollow(GuideActivity.class, Changdu.class, 30_000);
        RecyclerView tabs = home.findViewById(R.id.tab_list);
        // More than two tabs must be laid out before index 2, the welfare tab, can be tapped.
        assertTrue(Host.runUntil(() -> tabs.getChildCount() > 2, 5000));
        assertTrue("welfare tab", Host.tapTab(tabs, 2, () -> home.getCurrentActivity() instanceof WelfareActivity, 5000));
        WebView web = home.getCurrentActivity().findViewById(R.id.web_view);
        ShadowWebView engine = Shadows.shadowOf(web);
        // The link is taken from the page's HTML because the web engine does not run the page;
        // &amp; is turned back into & before it is used as a URL.
        Matcher href = Pattern.compile("href=\"(ndaction:requestadvertise[^\"]+)\"")
                .matcher(WebPagesTest.fetch(engine.getLastLoadedUrl()));
        assertTrue(href.find());
        // shouldOverrideUrlLoading is called directly, which is how a tapped link would reach the
        // client.
        Host.onMain(() -> engine.getWebViewClient().shouldOverrideUrlLoading(web, href.group(1).replace("&amp;", "&")));

        Intent shown = WebPagesTest.nextStarted(AdvertiseAttachActivity.class);
        // A one-element array carries the built activity out of the lambda.
        AdvertiseAttachActivity[] screen = new AdvertiseAttachActivity[1];
        Host.onMain(() -> screen[0] = Robolectric.buildActivity(AdvertiseAttachActivity.class, shown).setup().get());
        // The decor view is returned so callers can find views that the ad adds to the window,
        // such as the one tagged ad_close.
        return screen[0].getWindow().getDecorView();
    }

    static int giftMoney(StubServer server) throws Exception {
        // Reads giftMoney from the server's act=1001 response, so the checks do not depend on what
        // the app displays.
        return JSON.parseObject(WebPagesTest.fetch(server.getBaseUrl() + "/?act=1001")).getIntValue("giftMoney");
    }
}
