package com.tormelin.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.bookshelf.BookShelfActivity;
import com.tormelin.welfare.WelfareActivity;
import com.tormelin.zone.BookStoreActivity;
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
public class ChangduTest {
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
    public void tabsOpenShelfStoreAndWelfare() throws Exception {
        AtomicReference<Changdu> home = new AtomicReference<>();
        Host.onMain(() -> home.set(Robolectric.buildActivity(Changdu.class).setup().get()));
        Changdu changdu = home.get();
        RecyclerView tabs = changdu.findViewById(R.id.tab_list);
        assertTrue("the shelf opens first", Host.runUntil(() -> changdu.getCurrentActivity() instanceof BookShelfActivity, 3000));
        assertTrue(tabs.getAdapter().getItemCount() >= 3);

        tap(tabs, 1);
        assertTrue("store tab", Host.runUntil(() -> changdu.getCurrentActivity() instanceof BookStoreActivity, 3000));
        assertTrue("the store lists the server's books",
                Host.runUntil(() -> hasText(changdu.findViewById(R.id.content_frame), "The Lighthouse Keeper"), 5000));

        tap(tabs, 2);
        assertTrue("welfare tab", Host.runUntil(() -> changdu.getCurrentActivity() instanceof WelfareActivity, 3000));

        tap(tabs, 0);
        assertTrue("back to the shelf", Host.runUntil(() -> changdu.getCurrentActivity() instanceof BookShelfActivity, 3000));
    }

    private static void tap(RecyclerView tabs, int index) throws InterruptedException {
        // taps closer than 800 ms (wall clock) are ignored by the tab bar
        Thread.sleep(850);
        Host.onMain(() -> tabs.getChildAt(index).performClick());
    }

    static boolean hasText(View view, String text) {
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
