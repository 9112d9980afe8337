/*
 * Launches the launcher activity against a StubServer and follows it to the main screen. It then
 * opens the store tab and waits for a known book title to appear. showStore and hasText are public
 * static so other tests can reuse them; PushAppDownloadServiceTest calls hasText on an inflated
 * notification view.
 */
package com.tormelin.common.guide;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.tormelin.R;
import com.tormelin.home.Changdu;
import com.tormelin.zone.BookStoreActivity;
import host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class GuideActivityTest {

    @Test
    public void launcherOpensTheMainScreenWithTheStoresBooks() throws Exception {
        Host.allowEmbeddedActivities();
        StubServer server = new StubServer(0).start();
        try {
            Host.useServer(server.getBaseUrl());
            Activity main = Host.startAndFollow(GuideActivity.class, Changdu.class, 30_000);
            assertTrue("the launcher opens the main screen", main instanceof Changdu);
            assertTrue("the store shows the server's books", showStore((Changdu) main, 10_000));
        } finally {
            server.stop();
        }
    }

    /** Opens the store tab (the second) and waits for the first stand-in book; the start harness uses it too. */
    public static boolean showStore(Changdu changdu, long timeoutMillis) throws InterruptedException {
        RecyclerView tabs = changdu.findViewById(R.id.tab_list);
        // Waits for at least three tabs, so index 1 exists; the result is not checked here because
        // the final wait fails anyway if the tabs never come.
        Host.runUntil(() -> tabs.getChildCount() >= 3, timeoutMillis);
        // The tap is skipped when the store is already the current tab.
        if (!(changdu.getCurrentActivity() instanceof BookStoreActivity)) {
            Host.pause(850); // the tab bar ignores taps closer than 800 ms
            Host.onMain(() -> tabs.getChildAt(1).performClick());
        }
        // The whole content frame is searched, so the title counts wherever the store lays it out.
        return Host.runUntil(() -> hasText(changdu.findViewById(R.id.content_frame), "The Lighthouse Keeper"), timeoutMillis);
    }

    /**
     * A depth-first search that returns on the first TextView whose whole text equals the given
     * string; a text that only contains it does not match. A null view fails both instanceof
     * checks and yields false.
     */
    public static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
