package com.tormelin.zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.bookdetail.BookDetailActivity;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.home.Changdu;
import com.tormelin.mainutil.UserInfoManager;
import com.tormelin.welfare.WelfareActivity;
import com.tormelin.zone.sessionmanage.SessionManager;
import com.tormelin.zone.style.StyleActivity;
import host.Host;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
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
 * The welfare tab's web page from the stand-in server. Robolectric's WebView loads nothing, so the
 * test plays the web engine: it fetches the page the app asked for and hands its title, progress
 * and links to the app's own web view clients, as the engine would.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class WebPagesTest {
    private StubServer server;
    private WelfareActivity welfare;
    private WebView web;

    @Before
    public void start() throws Exception {
        Host.allowEmbeddedActivities();
        SessionManager.setSession(null);
        UserInfoManager.clear();
        server = new StubServer(0).start();
        Host.useServer(server.getBaseUrl());
        Host.onMain(() -> ApplicationInit.onPrivacyAgreed((ApplicationInit) RuntimeEnvironment.getApplication()));
        AtomicReference<Changdu> home = new AtomicReference<>();
        Host.onMain(() -> home.set(Robolectric.buildActivity(Changdu.class).setup().get()));
        RecyclerView tabs = home.get().findViewById(R.id.tab_list);
        assertTrue(Host.runUntil(() -> tabs.getAdapter() != null && tabs.getChildCount() > 2, 5000));
        assertTrue("welfare tab", Host.tapTab(tabs, 2, () -> home.get().getCurrentActivity() instanceof WelfareActivity, 3000));
        welfare = (WelfareActivity) home.get().getCurrentActivity();
        web = welfare.findViewById(R.id.web_view);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void welfarePageLoadsWithTitleAndProgress() throws Exception {
        ShadowWebView engine = Shadows.shadowOf(web);
        assertEquals(server.getBaseUrl() + "/welfare/tasks.html", engine.getLastLoadedUrl());
        String html = fetch(engine.getLastLoadedUrl());
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
        assertTrue(title.find());
        View progress = welfare.findViewById(R.id.web_progress);
        Host.onMain(() -> {
            engine.getWebViewClient().onPageStarted(web, engine.getLastLoadedUrl(), null);
            engine.getWebChromeClient().onProgressChanged(web, 40);
        });
        assertEquals(View.VISIBLE, progress.getVisibility());
        Host.onMain(() -> {
            engine.getWebChromeClient().onReceivedTitle(web, title.group(1));
            engine.getWebChromeClient().onProgressChanged(web, 100);
        });
        assertEquals("Welfare tasks", ((TextView) welfare.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void pageLinksRunThroughTheWebViewHandlers() throws Exception {
        ShadowWebView engine = Shadows.shadowOf(web);
        List<String> links = new ArrayList<>();
        Matcher href = Pattern.compile("href=\"([^\"]+)\"").matcher(fetch(engine.getLastLoadedUrl()));
        while (href.find()) {
            links.add(href.group(1).replace("&amp;", "&"));
        }
        String[] wanted = {"readbook", "viewbookinfoaction", "tobooklist", "toinweb", "jumpwebgame"};
        Class<?>[] opens = {TextViewerActivity.class, BookDetailActivity.class, StyleActivity.class, CDWebViewActivity.class,
                CDWebViewActivity.class};
        // the game action runs for a signed-in user (the launch signs the device's account in)
        assertTrue(Host.runUntil(() -> account.LoginHolder.current != null, 10_000));
        for (int i = 0; i < wanted.length; i++) {
            String link = first(links, "ndaction:" + wanted[i] + "(");
            AtomicReference<Boolean> taken = new AtomicReference<>();
            Host.onMain(() -> taken.set(engine.getWebViewClient().shouldOverrideUrlLoading(web, link)));
            assertTrue(link, taken.get());
            Intent started = nextStarted(opens[i]);
            if (opens[i] == BookDetailActivity.class) {
                assertEquals("1001", started.getStringExtra(BookDetailActivity.EXTRA_BOOK_ID));
            } else if (opens[i] == StyleActivity.class) {
                assertTrue(fetch(started.getStringExtra(CDWebViewActivity.KEY_URL)).contains("<title>Weekly picks</title>"));
            } else if (wanted[i].equals("toinweb")) {
                assertEquals(server.getBaseUrl() + "/web/page.html?name=Rules", started.getStringExtra(CDWebViewActivity.KEY_URL));
            } else if (opens[i] == CDWebViewActivity.class) {
                // the server says the game is played in its page, which opens
                assertTrue(fetch(started.getStringExtra(CDWebViewActivity.KEY_URL)).contains("<title>Star Match</title>"));
            }
        }
    }

    @Test
    public void pageThatFailsToLoadShowsTheErrorState() throws Exception {
        ShadowWebView engine = Shadows.shadowOf(web);
        View error = welfare.findViewById(R.id.web_error);
        assertEquals(View.GONE, error.getVisibility());
        Host.onMain(() -> engine.getWebViewClient().onReceivedError(web, -2, "net::ERR_CONNECTION_REFUSED", engine.getLastLoadedUrl()));
        assertEquals(View.VISIBLE, error.getVisibility());
        Host.onMain(error::performClick);
        assertEquals(View.GONE, error.getVisibility());
    }

    private static String first(List<String> links, String prefix) {
        for (String l : links) {
            if (l.startsWith(prefix)) {
                return l;
            }
        }
        throw new AssertionError("no link " + prefix + " in " + links);
    }

    public static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static Intent nextStarted(Class<?> wanted) throws Exception {
        AtomicReference<Intent> started = new AtomicReference<>();
        assertTrue(wanted.getSimpleName() + " starts", Host.runUntil(() -> {
            for (Intent next; started.get() == null
                    && (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(wanted.getName())) {
                    started.set(next);
                }
            }
            return started.get() != null;
        }, 10_000));
        return started.get();
    }
}
