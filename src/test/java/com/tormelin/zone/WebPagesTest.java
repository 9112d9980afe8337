/*
 * Drives the welfare tab's web page under Robolectric. Setup starts a fresh StubServer, launches
 * the home activity against it, taps the third tab, and keeps the welfare activity and its
 * WebView. Each test fetches over HTTP the URL the WebView was last asked to load and pulls the
 * title, href values or script arguments out of the HTML with regexes. It then calls the WebView's
 * own client callbacks or JavaScript bridge on the main thread and checks the views, server state
 * or intents that follow. nextStarted reads started activities from the application's shadow
 * queue, and the tests build them with Robolectric from the captured intent when they need the
 * screen.
 */
package com.tormelin.zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.tormelin.ApplicationInit;
import com.tormelin.OpenFileActivity;
import com.tormelin.R;
import com.tormelin.bookdetail.BookDetailActivity;
import com.tormelin.bookshelf.BookshelfHelper;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.home.Changdu;
import com.tormelin.mainutil.UserInfoManager;
import com.tormelin.payment.NAPay.NAPayActivity;
import com.tormelin.share.ShareDownUpActivity;
import com.tormelin.welfare.WelfareActivity;
import com.tormelin.zone.ndaction.LocalRechargeNdAction;
import com.tormelin.zone.sessionmanage.SessionManager;
import com.tormelin.zone.style.StyleActivity;
import com.tormelin.zone.xwebview.XBrowserActivity;
import host.Host;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import server.StubServer;

/**
 * The welfare tab's web page from the stand-in server. Robolectric's WebView loads nothing, so the
 * test plays the web engine: it fetches the page the app asked for and hands its title, progress
 * and links to the app's own web view clients, as the engine would.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class WebPagesTest {
    /**
     * A new server for each test, created in setup and also recorded in SERVERS so it is stopped
     * only when the class ends.
     */
    private StubServer server;
    /**
     * The activity shown by the third home tab, read back from the home activity once the tap has
     * switched to it.
     */
    private WelfareActivity welfare;
    /**
     * The welfare page's WebView; its shadow records the last URL it was asked to load and the
     * clients the app installed on it.
     */
    private WebView web;

    @Before
    public void start() throws Exception {
        // Session and user info are cleared before anything launches, so a login left by an
        // earlier test does not carry into this one.
        Host.allowEmbeddedActivities();
        SessionManager.setSession(null);
        UserInfoManager.clear();
        // The server must be running before useServer points the app at its base URL, or the app's
        // first requests would have nowhere to go.
        server = new StubServer(0).start();
        SERVERS.add(server);
        Host.useServer(server.getBaseUrl());
        Host.onMain(() -> ApplicationInit.onPrivacyAgreed((ApplicationInit) RuntimeEnvironment.getApplication()));
        AtomicReference<Changdu> home = new AtomicReference<>();
        Host.onMain(() -> home.set(Robolectric.buildActivity(Changdu.class).setup().get()));
        RecyclerView tabs = home.get().findViewById(R.id.tab_list);
        // The tab list must have an adapter and at least three children, because the tap below
        // uses index 2.
        assertTrue(Host.runUntil(() -> tabs.getAdapter() != null && tabs.getChildCount() > 2, 5000));
        // Index 2 is the third tab; the tap counts only once the home activity reports a
        // WelfareActivity as current.
        assertTrue("welfare tab", Host.tapTab(tabs, 2, () -> home.get().getCurrentActivity() instanceof WelfareActivity, 3000));
        welfare = (WelfareActivity) home.get().getCurrentActivity();
        web = welfare.findViewById(R.id.web_view);
    }

    /** The servers stop with the class: a test's last requests still in flight must not fail into the next test. */
    private static final List<StubServer> SERVERS = new ArrayList<>();

    /**
     * Stops every server recorded by the class's tests, in the order they were started.
     */
    @AfterClass
    public static void stopServers() {
        SERVERS.forEach(StubServer::stop);
    }

    @Test
    public void welfarePageLoadsWithTitleAndProgress() throws Exception {
        ShadowWebView engine = Shadows.shadowOf(web);
        // The welfare activity must already have asked its WebView for /welfare/tasks.html on this
        // test's server.
        assertEquals(server.getBaseUrl() + "/welfare/tasks.html", engine.getLastLoadedUrl());
        String html = fetch(engine.getLastLoadedUrl());
        // The lazy group captures the text of the first title element only, e.g. "Welfare tasks"
        // from "<title>Welfare tasks</title>".
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
        assertTrue(title.find());
        View progress = welfare.findViewById(R.id.web_progress);
        // The page is started and then given a partial 40 percent, so the progress bar must show
        // before the page finishes.
        Host.onMain(() -> {
            engine.getWebViewClient().onPageStarted(web, engine.getLastLoadedUrl(), null);
            engine.getWebChromeClient().onProgressChanged(web, 40);
        });
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The page title and then 100 percent are delivered in one main-thread step, as an engine
        // would at the end of a load.
        Host.onMain(() -> {
            engine.getWebChromeClient().onReceivedTitle(web, title.group(1));
            engine.getWebChromeClient().onProgressChanged(web, 100);
        });
        // The header must hold the title taken from the served page, so this passes only while the
        // page's title is "Welfare tasks".
        assertEquals("Welfare tasks", ((TextView) welfare.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void pageLinksRunThroughTheWebViewHandlers() throws Exception {
        ShadowWebView engine = Shadows.shadowOf(web);
        List<String> links = new ArrayList<>();
        // Collects every double-quoted href in page order.
        Matcher href = Pattern.compile("href=\"([^\"]+)\"").matcher(fetch(engine.getLastLoadedUrl()));
        while (href.find()) {
            // Undoes HTML's &amp; escaping so each link reads as the engine would hand it over,
            // e.g. "a=1&amp;b=2" becomes "a=1&b=2".
            links.add(href.group(1).replace("&amp;", "&"));
        }
        // Parallel arrays: the i-th action name must start the i-th activity class.
        String[] wanted = {"readbook", "viewbookinfoaction", "tobooklist", "toinweb"};
        Class<?>[] opens = {TextViewerActivity.class, BookDetailActivity.class, StyleActivity.class, CDWebViewActivity.class};
        for (int i = 0; i < wanted.length; i++) {
            // The first link of that action, e.g. one starting "ndaction:readbook(".
            String link = first(links, "ndaction:" + wanted[i] + "(");
            AtomicReference<Boolean> taken = new AtomicReference<>();
            // A true result from shouldOverrideUrlLoading means the app handled the link itself
            // rather than letting the page navigate.
            Host.onMain(() -> taken.set(engine.getWebViewClient().shouldOverrideUrlLoading(web, link)));
            assertTrue(link, taken.get());
            // Waits for the expected activity; any started intents of other classes ahead of it
            // are taken off the queue and dropped.
            Intent started = nextStarted(opens[i]);
            if (opens[i] == BookDetailActivity.class) {
                assertEquals("1001", started.getStringExtra(BookDetailActivity.EXTRA_BOOK_ID));
            } else if (opens[i] == StyleActivity.class) {
                // The book list opens in a StyleActivity whose URL, fetched from the server, must
                // be the Weekly picks page.
                assertTrue(fetch(started.getStringExtra(CDWebViewActivity.KEY_URL)).contains("<title>Weekly picks</title>"));
            } else if (wanted[i].equals("toinweb")) {
                assertEquals(server.getBaseUrl() + "/web/page.html?name=Rules", started.getStringExtra(CDWebViewActivity.KEY_URL));
            }
        }
    }

    @Test
    public void pageThatFailsToLoadShowsTheErrorState() throws Exception {
        ShadowWebView engine = Shadows.shadowOf(web);
        View error = welfare.findViewById(R.id.web_error);
        assertEquals(View.GONE, error.getVisibility());
        // Reports error code -2 with a refused-connection description for the very URL the page
        // loaded.
        Host.onMain(() -> engine.getWebViewClient().onReceivedError(web, -2, "net::ERR_CONNECTION_REFUSED", engine.getLastLoadedUrl()));
        assertEquals(View.VISIBLE, error.getVisibility());
        // Tapping the error view must hide it again.
        Host.onMain(error::performClick);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void gameLinkOpensTheGameBrowserWhoseMenuRefreshesAddsAShortcutAndCloses() throws Exception {
        XBrowserActivity game = openGameAsSignedInUser();
        // the server says the game is played in its page, which loads signed for the user with the game's key (40067)
        ShadowWebView page = gamePage(game);
        // Bounding the value with & on both sides makes it match a whole uid parameter in the
        // middle of the query, not a prefix of a longer id.
        assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().contains("&uid=" + SessionManager.getSession().getUserId() + "&"));
        String html = fetch(page.getLastLoadedUrl());
        assertTrue(html.contains("<title>Star Match</title>"));
        // The served HTML carries the session's nickname, which shows the server read the user
        // from the signed URL.
        assertTrue(html, html.contains("Playing as " + SessionManager.getSession().getNickName()));

        tapMenu(game, R.id.tv_suspend_refresh);
        // The refresh item must reload the game page exactly once.
        assertEquals(1, page.getReloadInvocations());

        // the shortcut on the home screen opens the game again through OpenFileActivity
        tapMenu(game, R.id.tv_suspend_shortcut);
        ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        // Pinning is awaited because the shortcut may land after the tap returns.
        assertTrue(Host.runUntil(() -> !shortcuts.getPinnedShortcuts().isEmpty(), 3000));
        ShortcutInfo shortcut = shortcuts.getPinnedShortcuts().get(0);
        assertEquals("Star Match", shortcut.getShortLabel().toString());
        // Launching OpenFileActivity with the shortcut's intent must start the game browser again
        // with the same code_visit_url as the open game.
        Host.onMain(() -> Robolectric.buildActivity(OpenFileActivity.class, shortcut.getIntent()).setup());
        assertEquals(game.getIntent().getStringExtra("code_visit_url"), nextStarted(XBrowserActivity.class).getStringExtra("code_visit_url"));

        // close asks first; leaving keeps the game on the shelf (checked by default)
        tapMenu(game, R.id.tv_suspend_close);
        // The close item's confirmation is taken as the most recent dialog shown.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        Host.onMain(() -> ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        assertTrue(Host.runUntil(game::isFinishing, 3000));
        // After leaving, book id 7001 must be found on the shelf.
        assertTrue(Host.runUntil(() -> BookshelfHelper.isBookInShelf("7001"), 5000));
        // the game is known to be played in its page: the link opens it again without asking the server
        tapLink("ndaction:jumpwebgame(");
        nextStarted(XBrowserActivity.class);
        // a link without the platform field opens the game's page as well
        tapLink("ndaction:jumpwebgame(", link -> link.substring(0, link.lastIndexOf(',')) + ")");
        nextStarted(XBrowserActivity.class);
    }

    @Test
    public void gamePageShareCallOpensTheShareSheetAndTellsThePageWhenItReturns() throws Exception {
        ShadowWebView page = gamePage(openGameAsSignedInUser());
        // Captures the three single-quoted arguments of the page's reader.shareGame call that come
        // before its location argument.
        Matcher share = Pattern.compile("reader\\.shareGame\\('(.*?)', '(.*?)', '(.*?)', location").matcher(fetch(page.getLastLoadedUrl()));
        assertTrue(share.find());
        String link = page.getLastLoadedUrl().split("\\?")[0];
        // the page's Share button, called on the web engine's thread
        WebGameJsInterface bridge = (WebGameJsInterface) page.getJavascriptInterface("reader");
        // The bridge is called off the main thread, and join waits for it to return before the
        // started share activity is looked for.
        Thread engine = new Thread(() -> bridge.shareGame(share.group(1), share.group(2), share.group(3), link, ""));
        engine.start();
        engine.join();
        Intent started = nextStarted(ShareDownUpActivity.class);
        AtomicReference<ShareDownUpActivity> sheet = new AtomicReference<>();
        Host.onMain(() -> sheet.set(Robolectric.buildActivity(ShareDownUpActivity.class, started).setup().get()));
        // The share sheet must have started a chooser for a result; the chooser wraps the actual
        // send intent.
        Intent chooser = Shadows.shadowOf(sheet.get()).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Star Match", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the first shareGame argument, a newline, then the query-free page
        // link.
        assertEquals(share.group(1) + "\n" + link, send.getStringExtra(Intent.EXTRA_TEXT));
        // Returning RESULT_OK from the chooser to the sheet is what must end with shareCall('1')
        // being evaluated in the game page.
        Host.onMain(() -> Shadows.shadowOf(sheet.get()).receiveResult(chooser, Activity.RESULT_OK, null));
        assertEquals("javascript:h5.shareCall('1')", page.getLastEvaluatedJavascript());
    }

    @Test
    public void gameLinkWithoutALoginOpensNothing() throws Exception {
        // Waits for the launch's login to land before clearing it, so the test really starts with
        // no login in the holder.
        assertTrue(Host.runUntil(() -> account.LoginHolder.current != null, 10_000));
        account.LoginHolder.current = null;
        tapLink("ndaction:jumpwebgame(");
        // Gives the action two seconds to start anything before the started intents are checked.
        Host.pause(2000);
        // Drains every started intent; none of them may be the game browser.
        for (Intent next; (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(XBrowserActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void localRechargeOpensTheCarrierPayScreenWhichLeavesTheCoinsUnpaid() throws Exception {
        // The user's coin balance on the server before the recharge, compared again at the end.
        int coins = server.pay.coinsOf();
        tapLink("ndaction:localrecharge(");
        Intent started = nextStarted(NAPayActivity.class);
        // The pay screen must be started for a result with LocalRechargeNdAction's REQUEST_CODE2.
        assertEquals(LocalRechargeNdAction.REQUEST_CODE2, Shadows.shadowOf(welfare).getNextStartedActivityForResult().requestCode);
        AtomicReference<NAPayActivity> pay = new AtomicReference<>();
        Host.onMain(() -> pay.set(Robolectric.buildActivity(NAPayActivity.class, started).setup().get()));
        // Closing through the screen's close button is the path under test.
        Host.onMain(() -> pay.get().findViewById(R.id.close).performClick());
        assertTrue(pay.get().isFinishing());
        // The pay screen ends with RESULT_CANCELED and the server's balance stays where it began.
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(pay.get()).getResultCode());
        assertEquals(coins, server.pay.coinsOf());
    }

    /** Taps the welfare page's first link that starts with prefix, as the web engine hands it on. */
    private void tapLink(String prefix) throws Exception {
        // The identity edit taps the link exactly as the page has it.
        tapLink(prefix, java.util.function.UnaryOperator.identity());
    }

    private void tapLink(String prefix, java.util.function.UnaryOperator<String> edit) throws Exception {
        List<String> links = new ArrayList<>();
        ShadowWebView engine = Shadows.shadowOf(web);
        // The page is fetched again on each call, so the links always come from the URL the
        // WebView currently holds.
        Matcher href = Pattern.compile("href=\"([^\"]+)\"").matcher(fetch(engine.getLastLoadedUrl()));
        while (href.find()) {
            links.add(href.group(1).replace("&amp;", "&"));
        }
        // The prefix is matched against the unedited link; the edit is applied only to the chosen
        // link.
        String link = edit.apply(first(links, prefix));
        // The override's return value is ignored here; callers check what the link started
        // instead.
        Host.onMain(() -> engine.getWebViewClient().shouldOverrideUrlLoading(web, link));
    }

    /** The welfare page's game link tapped by a signed-in user; the game browser, up, with its page asked for. */
    private XBrowserActivity openGameAsSignedInUser() throws Exception {
        // the game action runs for a signed-in user (the launch signs the device's account in)
        assertTrue(Host.runUntil(() -> account.LoginHolder.current != null && SessionManager.isLoggedIn(), 10_000));
        // the launcher opens the shelf's database; this test starts at the main screen
        Host.onMain(() -> shelf.BookShelfManager.open(RuntimeEnvironment.getApplication()));
        // The tap happens only after the login wait and the shelf open above, since the game
        // action is tested as a signed-in user's.
        tapLink("ndaction:jumpwebgame(");
        return openGame();
    }

    /**
     * webView1 is a container, and the game's WebView is its first child.
     */
    private static ShadowWebView gamePage(XBrowserActivity game) {
        return Shadows.shadowOf((WebView) ((ViewGroup) game.findViewById(R.id.webView1)).getChildAt(0));
    }

    /** The game browser that the game link started, up, with the game's page asked for. */
    private static XBrowserActivity openGame() throws Exception {
        // The game browser intent that the link started.
        Intent started = nextStarted(XBrowserActivity.class);
        AtomicReference<XBrowserActivity> game = new AtomicReference<>();
        Host.onMain(() -> game.set(Robolectric.buildActivity(XBrowserActivity.class, started).setup().get()));
        ViewGroup container = game.get().findViewById(R.id.webView1);
        // Waits until the container holds a WebView that has been asked to load some URL, so
        // gamePage and getLastLoadedUrl are usable by the caller.
        assertTrue(Host.runUntil(() -> container.getChildCount() > 0
                && Shadows.shadowOf((WebView) container.getChildAt(0)).getLastLoadedUrl() != null, 5000));
        return game.get();
    }

    /** Opens the game's floating menu and taps the item, a second later as a user would. */
    private static void tapMenu(XBrowserActivity game, int item) throws Exception {
        // The 1100 ms pause comes before the floating button is clicked.
        Host.pause(1100);
        Host.onMain(() -> game.findViewById(R.id.ll_suspend_btn).performClick());
        // The application's latest popup window is taken to be the menu this click opened.
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        Host.onMain(() -> menu.getContentView().findViewById(item).performClick());
    }

    /**
     * Returns the first link, in page order, that starts with the prefix; when none does,
     * including on an empty list, it fails with every link in the message.
     */
    private static String first(List<String> links, String prefix) {
        for (String l : links) {
            if (l.startsWith(prefix)) {
                return l;
            }
        }
        throw new AssertionError("no link " + prefix + " in " + links);
    }

    /**
     * Reads the whole body and decodes it as UTF-8; try-with-resources closes the stream even when
     * reading fails.
     */
    public static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Polls the application's started-activity queue for up to 10 s until an intent for the wanted
     * class turns up, failing with "<SimpleName> starts" otherwise.
     */
    public static Intent nextStarted(Class<?> wanted) throws Exception {
        AtomicReference<Intent> started = new AtomicReference<>();
        assertTrue(wanted.getSimpleName() + " starts", Host.runUntil(() -> {
            // Stops pulling as soon as a match is held, so intents queued after it stay for later
            // calls; non-matching ones are consumed and lost.
            for (Intent next; started.get() == null
                    && (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                // Intents without a component, such as implicit ones, never match.
                if (next.getComponent() != null && next.getComponent().getClassName().equals(wanted.getName())) {
                    started.set(next);
                }
            }
            return started.get() != null;
        }, 10_000));
        return started.get();
    }
}
