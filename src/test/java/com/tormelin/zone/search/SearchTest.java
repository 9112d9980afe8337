/*
 * Covers the store's search entry against a fresh server. Setup launches the home activity and
 * taps the second tab until a BookStoreActivity is current. The tests tap the search box and build
 * the requested SearchActivity with follow. One test checks the hint word rotating and the hot
 * books showing. The other submits a word and checks the URL the in-app browser loads. follow and
 * hasText are public static helpers that StoreStylesTest also calls.
 */
package com.tormelin.zone.search;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.home.Changdu;
import com.tormelin.mainutil.UserInfoManager;
import com.tormelin.zone.BookStoreActivity;
import com.tormelin.zone.sessionmanage.SessionManager;
import host.Host;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class SearchTest {
    private StubServer server;
    private Changdu changdu;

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
        changdu = home.get();
        RecyclerView tabs = changdu.findViewById(R.id.tab_list);
        // Index 1 is tapped next, so the tab list needs more than one child first.
        assertTrue(Host.runUntil(() -> tabs.getChildCount() > 1, 3000));
        assertTrue(Host.tapTab(tabs, 1, () -> changdu.getCurrentActivity() instanceof BookStoreActivity, 3000));
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The store's search box opens the search page with the server's hot word and hot books. */
    @Test
    public void searchPageShowsHotWordsAndHotBooks() throws Exception {
        Host.onMain(() -> changdu.getCurrentActivity().findViewById(R.id.store_search).performClick());
        // the host starts the page the store asks for
        SearchActivity search = (SearchActivity) follow();
        EditText input = search.findViewById(R.id.search_input);
        // String.valueOf turns a null hint into "null", so a missing hint simply fails to match
        // instead of throwing.
        assertTrue("the hot word is the box's hint",
                Host.runUntil(() -> "The Lighthouse Keeper".contentEquals(String.valueOf(input.getHint())), 5000));
        assertTrue("the hot books", Host.runUntil(() -> hasText(search.getWindow().getDecorView(), "Paper Gardens"), 5000));
        // Waits up to 12 s, more than the 10 s turn, for the hint to move to the next word.
        assertTrue("the hot words turn every 10 s",
                Host.runUntil(() -> "Salt and Iron".contentEquals(String.valueOf(input.getHint())), 12000));
    }

    /** A typed word opens the server's results page for it in the in-app browser. */
    @Test
    public void typedWordOpensServersResultsPage() throws Exception {
        Host.onMain(() -> changdu.getCurrentActivity().findViewById(R.id.store_search).performClick());
        SearchActivity search = (SearchActivity) follow();
        // The word is set and the button clicked in one main-thread step, so the click always sees
        // the new text.
        Host.onMain(() -> {
            ((EditText) search.findViewById(R.id.search_input)).setText("salt");
            search.findViewById(R.id.search_button).performClick();
        });
        // The in-app browser the search asked for.
        android.app.Activity page = follow();
        assertTrue(page instanceof com.tormelin.zone.ShowInfoBrowserActivity);
        android.webkit.WebView web = find(page.getWindow().getDecorView(), android.webkit.WebView.class);
        String url = org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl();
        // The results URL must start with the server base plus "/?act=5001" and carry
        // "Keyword=salt", e.g. base + "/?act=5001&Keyword=salt".
        assertTrue(url, url.startsWith(server.getBaseUrl() + "/?act=5001") && url.contains("Keyword=salt"));
    }

    /**
     * Pre-order depth-first search; the view itself counts, and null comes back when the tree has
     * no view of the type.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Starts, as the host does, the activity the app asked for last. */
    public static android.app.Activity follow() {
        // Takes one intent off the application's started-activity queue; Host.classOf gives the
        // class to build for it.
        android.content.Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AtomicReference<android.app.Activity> started = new AtomicReference<>();
        // The activity is built and set up on the main thread and handed back through the
        // reference.
        Host.onMain(() -> started.set(Robolectric.buildActivity(Host.classOf(next), next).setup().get()));
        return started.get();
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given text, e.g. "Paper" does
     * not match a view showing "Paper Gardens".
     */
    public static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
