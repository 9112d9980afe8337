/*
 * Drives UnionProxyViewActivity end to end with a local StubServer behind its address setting.
 * start() writes the server's /subok path into the url_config preferences and runs the
 * post-consent start-up; the test then builds a Changdu, calls launch() from it and builds the
 * page from the intent that launch() started. Because the shadow WebView loads nothing, the test
 * plays the engine itself: OkHttp fetches the page, its Set-Cookie headers go into CookieManager,
 * and onPageFinished is called by hand. Tapping Close must then finish the page with RESULT_OK and
 * leave a successful order state in UnionOrderManager.
 */
package com.tormelin.download.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.UrlConfig;
import com.tormelin.home.Changdu;
import com.tormelin.zone.WebPagesTest;
import host.Host;
import java.util.List;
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
import org.robolectric.shadows.ShadowWebView;
import server.StubServer;

/**
 * The carrier-billing page: it loads from the address the url_config setting gives (here the
 * stand-in server), and closing it reads the order state the page left in its cookies. Nothing in
 * the first commit opens it, so the test starts it through its own launch(), from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class UnionProxyViewActivityTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        Host.allowEmbeddedActivities();
        server = new StubServer(0).start();
        Host.useServer(server.getBaseUrl());
        // commit(), unlike apply(), writes the setting at once, so the address is in place before
        // the page is launched and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(UrlConfig.PREFS, Context.MODE_PRIVATE).edit()
                .putString(UrlConfig.KEY_UNION_ORDER_COOKIE_URL, server.getBaseUrl() + "/subok").commit();
        // The app's post-consent initialisation runs on the main looper before any activity is
        // built.
        Host.onMain(() -> ApplicationInit.onPrivacyAgreed((ApplicationInit) RuntimeEnvironment.getApplication()));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void orderPageLoadsFromTheSettingAndClosingReadsTheOrderCookie() throws Exception {
        AtomicReference<Changdu> home = new AtomicReference<>();
        // setup() takes Changdu through create, start and resume, so launch() starts the page from
        // a live activity.
        Host.onMain(() -> home.set(Robolectric.buildActivity(Changdu.class).setup().get()));
        Host.onMain(() -> UnionProxyViewActivity.launch(home.get()));
        // Robolectric records a started intent without launching anything, so the page is built by
        // hand from the intent that launch() started.
        Intent started = WebPagesTest.nextStarted(UnionProxyViewActivity.class);
        AtomicReference<UnionProxyViewActivity> page = new AtomicReference<>();
        Host.onMain(() -> page.set(Robolectric.buildActivity(UnionProxyViewActivity.class, started).setup().get()));
        WebView web = page.get().findViewById(R.id.webview);
        ShadowWebView engine = Shadows.shadowOf(web);
        // The shadow records the URL the page asked to load, which must be the address written in
        // start().
        String url = engine.getLastLoadedUrl();
        assertEquals(server.getBaseUrl() + "/subok", url);

        // the web engine's part: load the page and keep the cookies it sets
        List<String> cookies;
        // OkHttp does the fetch that a real WebView would do; try-with-resources closes the
        // response after the status and the Set-Cookie headers are read.
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            assertEquals(200, r.code());
            cookies = r.headers("Set-Cookie");
        }
        Host.onMain(() -> {
            for (String cookie : cookies) {
                // Each cookie is stored against the page URL, so a lookup for that URL finds it.
                CookieManager.getInstance().setCookie(url, cookie);
            }
            // The page-finished callback is invoked on the main thread by hand, as the engine
            // would after a load.
            engine.getWebViewClient().onPageFinished(web, url);
        });
        // The single fetch above should be the only order request the server has counted.
        assertEquals(1, server.unionOrders);

        // Close is found by its text inside the navigation bar, not by an id.
        Host.onMain(() -> findText(page.get().findViewById(R.id.navigationBar), "Close").performClick());
        assertTrue(page.get().isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page.get()).getResultCode());
        // The order state is read from the shared UnionOrderManager instance after the page has
        // finished.
        assertTrue(UnionOrderManager.isOrderSuccess(UnionOrderManager.getInstance().getOrderState()));
    }

    /**
     * Depth-first search from v, children in index order, for the first TextView whose text equals
     * text; it returns null when none matches. contentEquals compares characters, so styled text
     * with the same letters also matches.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
