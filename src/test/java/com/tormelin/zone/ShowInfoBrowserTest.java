/*
 * Reaches the in-app browser the way a user does. Setup clears the session, starts a local
 * StubServer, builds the main screen and waits for auto-login. It then opens the side menu, the
 * message inbox, the first conversation and its help link, each through follow. The tests act as
 * the web engine by calling the browser's WebViewClient and WebChromeClient by hand on the
 * shadowed WebView. One test covers the help URL, the loading indicator, the title, a readonline
 * link opening the reader and the JavaScript bridges being gone for another host; the other covers
 * a load error swapping in the bundled error page.
 */
package com.tormelin.zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.bookshelf.usergrade.SmsDetailActivity;
import com.tormelin.home.Changdu;
import com.tormelin.mainutil.UserInfoManager;
import com.tormelin.zone.personal.MetaDetailActivity;
import com.tormelin.zone.sessionmanage.SessionManager;
import host.Host;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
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
import org.robolectric.shadows.ShadowWebView;
import server.StubServer;

/**
 * The in-app browser (ShowInfoBrowserActivity on the full browser screen) with the help page that
 * the service chat opens: the test plays the web engine, as in WebPagesTest.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class ShowInfoBrowserTest {
    private StubServer server;
    /**
     * Set in setup and shared by both tests: the browser, its web view taken from the XWebGroup,
     * and that view's shadow, which records loaded URLs, clients and JavaScript interfaces.
     */
    private ShowInfoBrowserActivity browser;
    private WebView web;
    private ShadowWebView engine;

    @Before
    public void openHelpFromTheServiceChat() throws Exception {
        Host.allowEmbeddedActivities();
        SessionManager.setSession(null);
        UserInfoManager.clear();
        server = new StubServer(0).start();
        Host.useServer(server.getBaseUrl());
        Host.onMain(() -> ApplicationInit.onPrivacyAgreed((ApplicationInit) RuntimeEnvironment.getApplication()));
        AtomicReference<Changdu> home = new AtomicReference<>();
        Host.onMain(() -> home.set(Robolectric.buildActivity(Changdu.class).setup().get()));
        Changdu changdu = home.get();
        // Waits for the login that follows the main screen's start before going through the side
        // menu.
        assertTrue(Host.runUntil(SessionManager::isLoggedIn, 5000));
        Host.onMain(() -> {
            changdu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            changdu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        });
        assertTrue(Host.runUntil(() -> changdu.findViewById(R.id.side_menu_item_message) != null, 3000));
        MetaDetailActivity inbox = (MetaDetailActivity) follow(() -> changdu.findViewById(R.id.side_menu_item_message).performClick());
        ListView conversations = inbox.findViewById(R.id.list);
        // The server's two conversations must be listed before the first one is opened.
        assertTrue(Host.runUntil(() -> conversations.getCount() == 2, 5000));
        // performItemClick on the first child at position 0 acts as a tap on the first row.
        SmsDetailActivity chat = (SmsDetailActivity) follow(() -> conversations.performItemClick(conversations.getChildAt(0), 0, 0));
        browser = (ShowInfoBrowserActivity) follow(() -> chat.findViewById(R.id.tv_help_info).performClick());
        web = ((com.tormelin.common.view.XWebGroup) browser.findViewById(R.id.shop_x5webview)).getWebView();
        engine = Shadows.shadowOf(web);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void helpPageLoadsWithItsTitleAndItsReadLinkOpensTheReader() throws Exception {
        String url = engine.getLastLoadedUrl();
        // Pattern.quote escapes the dots and the question mark; the URL must end in a non-empty
        // sid value with no further parameters.
        assertTrue(url, url.matches(java.util.regex.Pattern.quote(server.getBaseUrl() + "/help/index.html?sid=") + "[^&]+"));
        String html = WebPagesTest.fetch(url);
        // The non-greedy match takes the first title's text, which is passed to onReceivedTitle
        // below as the engine would pass it.
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
        assertTrue(title.find());
        View loading = browser.findViewById(R.id.zone_load_layout);
        // Page start must show the loading layout, and page finish must hide it as INVISIBLE
        // rather than GONE.
        Host.onMain(() -> engine.getWebViewClient().onPageStarted(web, url, null));
        assertEquals(View.VISIBLE, loading.getVisibility());
        Host.onMain(() -> {
            engine.getWebViewClient().onPageFinished(web, url);
            engine.getWebChromeClient().onReceivedTitle(web, title.group(1));
        });
        assertEquals(View.INVISIBLE, loading.getVisibility());
        // texts gathers all of the navigation bar's text, so the title passes wherever it sits in
        // the bar.
        assertTrue(texts(browser.findViewById(R.id.navigationBar)).contains("Help"));

        Matcher href = Pattern.compile("href=\"(ndaction:readonline[^\"]+)\"").matcher(html);
        assertTrue(href.find());
        AtomicReference<Boolean> taken = new AtomicReference<>();
        // A true return means the client handles the action itself instead of letting the page
        // navigate to it.
        Host.onMain(() -> taken.set(engine.getWebViewClient().shouldOverrideUrlLoading(web, href.group(1).replace("&amp;", "&"))));
        assertTrue("the page does not load the action", taken.get());
        Intent reader = WebPagesTest.nextStarted(TextViewerActivity.class);
        // The extras are checked only as text that contains 1001.
        assertTrue(String.valueOf(reader.getExtras()), String.valueOf(reader.getExtras()).contains("1001"));

        // the app's page has the page bridges; a link to another host's page loads it without them
        assertTrue(engine.getJavascriptInterface("reader") != null);
        // The outside link goes through the same client call; afterwards neither named interface
        // may remain on the web view.
        Host.onMain(() -> engine.getWebViewClient().shouldOverrideUrlLoading(web, "https://elsewhere.example/page.html"));
        assertEquals(null, engine.getJavascriptInterface("reader"));
        assertEquals(null, engine.getJavascriptInterface("hzins"));
    }

    @Test
    public void pageThatFailsToLoadShowsTheErrorPage() throws Exception {
        // Reports a failed load of the current URL, as the engine would.
        Host.onMain(() -> engine.getWebViewClient().onReceivedError(web, -2, "net::ERR_CONNECTION_REFUSED", engine.getLastLoadedUrl()));
        // The browser must switch to the error page from the app's assets; opening the asset then
        // shows that it exists and has a title.
        assertEquals("file:///android_asset/NetConnectError.htm", engine.getLastLoadedUrl());
        // the page ships with the app
        try (InputStream page = browser.getAssets().open("NetConnectError.htm")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<title>"));
        }
    }

    /**
     * Flattens a view tree's text depth first, one line per child; a view that is neither a
     * TextView nor a ViewGroup gives an empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((android.view.ViewGroup) view).getChildAt(i))).append('\n');
            }
        }
        return sb.toString();
    }

    /** Does the user's step, then starts the activity it asked for, as the host does. */
    private static Activity follow(Runnable step) {
        // The step and the start run in one main-thread block; recorded starts that name no
        // component are skipped, and the first one that names a class is built and set up.
        AtomicReference<Activity> next = new AtomicReference<>();
        Host.onMain(() -> {
            step.run();
            Intent intent;
            do {
                intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } while (intent != null && intent.getComponent() == null);
            next.set(Robolectric.buildActivity(Host.classOf(intent), intent).setup().get());
        });
        return next.get();
    }
}
