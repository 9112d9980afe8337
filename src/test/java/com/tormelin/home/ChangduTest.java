/*
 * Exercises the Changdu main screen against a local StubServer: its tab bar switching embedded
 * screens, and the side drawer's entries starting their screens. start() resets the static login
 * state, points Host at the server and runs the post-consent start-up; each test builds its own
 * Changdu with Robolectric and reads the showing screen through getCurrentActivity. The drawer
 * test also fetches the web pages that some entries open and checks their titles. hasText is a
 * recursive text search over a view tree.
 */
package com.tormelin.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.bookshelf.BookShelfActivity;
import com.tormelin.favorite.FavoritesActivity;
import com.tormelin.mainutil.UserInfoManager;
import com.tormelin.mvp.personal2.Personal2Activity;
import com.tormelin.setting.SettingFirstPageActivity;
import com.tormelin.zone.CDWebViewActivity;
import com.tormelin.zone.personal.MetaDetailActivity;
import com.tormelin.zone.personal.MyCommentActivity;
import com.tormelin.zone.sessionmanage.SessionManager;
import com.tormelin.welfare.WelfareActivity;
import com.tormelin.zone.BookStoreActivity;
import com.tormelin.zone.WebPagesTest;
import host.Host;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.annotation.LooperMode;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class ChangduTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        Host.allowEmbeddedActivities();
        // a fresh install: nobody logged in (class state outlives a test in Robolectric's sandbox)
        SessionManager.setSession(null);
        UserInfoManager.clear();
        server = new StubServer(0).start();
        Host.useServer(server.getBaseUrl());
        Host.onMain(() -> ApplicationInit.onPrivacyAgreed((ApplicationInit) RuntimeEnvironment.getApplication()));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void tabsOpenShelfStoreWelfareAndPersonal() throws Exception {
        AtomicReference<Changdu> home = new AtomicReference<>();
        Host.onMain(() -> home.set(Robolectric.buildActivity(Changdu.class).setup().get()));
        Changdu changdu = home.get();
        RecyclerView tabs = changdu.findViewById(R.id.tab_list);
        // The shelf is the first screen shown after setup.
        assertTrue("the shelf opens first", Host.runUntil(() -> changdu.getCurrentActivity() instanceof BookShelfActivity, 3000));
        // At least three tabs exist before login; the fuller bar is awaited further on.
        assertTrue(tabs.getAdapter().getItemCount() >= 3);

        // tapTab's result is asserted, so the tapped tab must bring up the expected screen within
        // 3000.
        assertTrue("store tab", Host.tapTab(tabs, 1, () -> changdu.getCurrentActivity() instanceof BookStoreActivity, 3000));
        // The store's books come from the server, so one of its titles is searched for in the
        // content frame.
        assertTrue("the store lists the server's books",
                Host.runUntil(() -> hasText(changdu.findViewById(R.id.content_frame), "The Lighthouse Keeper"), 5000));

        assertTrue("welfare tab", Host.tapTab(tabs, 2, () -> changdu.getCurrentActivity() instanceof WelfareActivity, 3000));

        assertTrue("back to the shelf", Host.tapTab(tabs, 0, () -> changdu.getCurrentActivity() instanceof BookShelfActivity, 3000));
        // the stand-in's user info turns the personal and last-read tabs on (the tab tap logged in)
        assertTrue("five tabs", Host.runUntil(() -> tabs.getChildCount() == 5, 5000));
        // Index 3 is tapped only after the bar has grown to five tabs, since which screen an index
        // opens depends on that.
        assertTrue("personal tab", Host.tapTab(tabs, 3, () -> changdu.getCurrentActivity() instanceof Personal2Activity, 3000));
    }

    @Test
    public void sideMenuItemsOpenTheirScreens() throws Exception {
        AtomicReference<Changdu> home = new AtomicReference<>();
        Host.onMain(() -> home.set(Robolectric.buildActivity(Changdu.class).setup().get()));
        Changdu changdu = home.get();
        assertTrue(Host.runUntil(() -> changdu.getCurrentActivity() instanceof BookShelfActivity, 3000));
        // the menu key on the shelf opens the drawer
        Host.onMain(() -> {
            // A down and an up event of the menu key make one press, which opens the drawer while
            // the shelf is showing.
            changdu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            changdu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        });
        assertTrue("the drawer opens with its menu",
                Host.runUntil(() -> changdu.findViewById(R.id.side_menu_item_favorite) != null, 3000));

        // the main screen logs in with the stand-in by itself; then account and messages open directly
        assertTrue("auto-login", Host.runUntil(SessionManager::isLoggedIn, 5000));
        // Each row holds a drawer item id, the activity its click must start, and either the title
        // expected in the served page or null when no page is fetched.
        Object[][] items = {
                {R.id.side_menu_item_account, CDWebViewActivity.class, "User centre"},
                {R.id.side_menu_item_favorite, FavoritesActivity.class, null},
                {R.id.side_menu_item_message, MetaDetailActivity.class, null},
                {R.id.side_menu_item_comment, MyCommentActivity.class, "My comments"},
                {R.id.side_menu_item_setting, SettingFirstPageActivity.class, null},
                {R.id.side_menu_item_help, CDWebViewActivity.class, null}};
        // getNextStartedActivity removes the intent it returns, so reading it right after each
        // click pairs every intent with its item.
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        for (Object[] item : items) {
            Host.onMain(() -> changdu.findViewById((Integer) item[0]).performClick());
            Intent started = app.getNextStartedActivity();
            assertEquals(((Class<?>) item[1]).getName(), started.getComponent().getClassName());
            // the screen itself starts
            AtomicReference<Activity> screen = new AtomicReference<>();
            // Robolectric only records the started intent, so the screen is built from it here;
            // Host.classOf gives the class to build.
            Host.onMain(() -> screen.set(Robolectric.buildActivity(Host.classOf(started), started).setup().get()));
            assertNotNull(screen.get());
            if (item[2] != null) {
                // its page is on the app's server, which serves it
                String url = screen.get().getIntent().getStringExtra(CDWebViewActivity.KEY_URL);
                assertTrue(url, url.startsWith(server.getBaseUrl() + "/"));
                assertTrue(url, WebPagesTest.fetch(url).contains("<title>" + item[2] + "</title>"));
            }
        }
    }

    /**
     * Depth-first search that returns true as soon as view or any view below it is a TextView
     * whose text equals text, and false when none is. contentEquals compares characters, so styled
     * text matches on its letters.
     */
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
