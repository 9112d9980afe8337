/*
 * Checks the launcher-facing entry points of the app under Robolectric against a local StubServer:
 * the three dynamic shortcuts, the last-read home-screen widget and a message notification.
 * start() gives each test its state: a server started with port 0 and handed to Host, a cleared
 * Changdu singleton, and the guide screen followed through to the Changdu main screen, kept in
 * home. Shortcuts, widget redraws and notifications appear after asynchronous work, so the tests
 * poll with Host.runUntil and assert its result. stop() shuts the server after each test.
 */
package com.tormelin.desk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.bookshelf.usergrade.SmsDetailActivity;
import com.tormelin.common.guide.GuideActivity;
import com.tormelin.home.Changdu;
import com.tormelin.welfare.WelfareActivity;
import com.tormelin.zone.personal.MessageMetaData;
import com.tormelin.zone.search.SearchActivity;
import com.tormelin.zone.sessionmanage.SessionManager;
import dao.HistoryDao;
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
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowNotificationManager;
import server.StubServer;

/**
 * INSTRUMENTATION_TEST looper mode runs the main looper on its own thread, apart from the test
 * thread, so UI work goes through Host.onMain and results are waited for instead of read at once.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class DeskEntriesTest {
    private StubServer server;
    private Application app;
    /**
     * The main screen reached in start(); the notification test drives its drawer and menu key.
     */
    private Changdu home;

    @Before
    public void start() throws Exception {
        Host.allowEmbeddedActivities();
        app = RuntimeEnvironment.getApplication();
        server = new StubServer(0).start();
        Host.useServer(server.getBaseUrl());
        Changdu.sInstance = null; // a fresh start (class state outlives a test in Robolectric's sandbox)
        // The guide screen is the launch entry, and startAndFollow is given a 30_000 limit to
        // reach Changdu from it; the cast relies on the returned activity being that Changdu.
        home = (Changdu) Host.startAndFollow(GuideActivity.class, Changdu.class, 30_000);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void shortcutsArePublishedAndTheWidgetShowsTheLastReadBook() throws Exception {
        ShortcutManager sm = app.getSystemService(ShortcutManager.class);
        // Shortcuts are published some time after start-up, so the test waits for exactly three
        // before reading their order.
        assertTrue(Host.runUntil(() -> sm.getDynamicShortcuts().size() == 3, 5000));
        List<ShortcutInfo> shortcuts = sm.getDynamicShortcuts();
        // The order is part of what is checked: search at index 0, sign-in at 1, last read at 2.
        assertEquals("shortcut_search", shortcuts.get(0).getId());
        assertEquals("shortcut_signin", shortcuts.get(1).getId());
        ShortcutInfo lastRead = shortcuts.get(2);
        assertEquals("shortcut_last_read", lastRead.getId());
        assertEquals(app.getString(R.string.shortcut_resume), lastRead.getShortLabel().toString());
        // The last-read shortcut enters through GuideActivity, not the reader, and carries what to
        // do in its act extra.
        Intent open = lastRead.getIntent();
        assertEquals(GuideActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("ndaction:lastread()", open.getStringExtra("act"));

        // the widget: the app's default before any book is read, then the book read last
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(app));
        AtomicReference<Integer> id = new AtomicReference<>();
        // The widget is created on the main looper, and its id comes back through an
        // AtomicReference because a lambda can't assign a local.
        Host.onMain(() -> id.set(widgets.createWidget(ChangduAppWidgetProvider.class, R.layout.widget_last_read)));
        // With no reading saved yet, the widget shows the widget_no_book text.
        assertEquals(app.getString(R.string.widget_no_book), bookName(widgets, id.get()));

        // the reader keeps the place of a book read; the widget is asked to redraw
        new HistoryDao().saveReading("1002", "Salt and Iron", null, "Chapter 1", 0, 0);
        Host.onMain(() -> ChangduAppWidgetManager.INSTANCE.updateWidget(app));
        assertTrue(Host.runUntil(() -> "Salt and Iron".equals(bookName(widgets, id.get())), 5000));

        // A click on the widget's root view stands for the user's tap on the widget.
        Host.onMain(() -> widgets.getViewFor(id.get()).performClick());
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        // The widget's tap leads to the same GuideActivity entry and the same act extra as the
        // last-read shortcut, so both routes are checked to agree.
        assertEquals(GuideActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ndaction:lastread()", started.getStringExtra("act"));
    }

    @Test
    public void searchAndCheckInShortcutsOpenTheirScreens() throws Exception {
        ShortcutManager sm = app.getSystemService(ShortcutManager.class);
        assertTrue(Host.runUntil(() -> sm.getDynamicShortcuts().size() == 3, 5000));
        // the launcher opens a shortcut's intent; the running home screen is handed its action
        assertTrue(Host.startAndFollow(sm.getDynamicShortcuts().get(0).getIntent(), SearchActivity.class, 10_000)
                instanceof SearchActivity);
        // The sign-in shortcut's intent is followed to a Changdu, not to a separate screen, and
        // that screen's embedded tab is then polled until it is the WelfareActivity.
        Changdu home = (Changdu) Host.startAndFollow(sm.getDynamicShortcuts().get(1).getIntent(), Changdu.class, 10_000);
        assertTrue("the welfare tab", Host.runUntil(() -> home.getCurrentActivity() instanceof WelfareActivity, 5000));
    }

    @Test
    public void messageNotificationOpensTheConversation() throws Exception {
        // Auto-login is awaited first, so the assistant's message and the conversation below are
        // checked against a logged-in session.
        assertTrue("auto-login", Host.runUntil(SessionManager::isLoggedIn, 5000));
        Host.onMain(() -> {
            // Both the down and the up event of the menu key are sent, as a physical press gives
            // them; the pair opens the side drawer.
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        });
        // The drawer's views are added after the key press, so its test entry is polled for before
        // it is clicked.
        assertTrue(Host.runUntil(() -> home.findViewById(R.id.side_menu_test) != null, 3000));
        // the drawer's test entry posts a message from the message assistant
        Host.onMain(() -> home.findViewById(R.id.side_menu_test).performClick());
        ShadowNotificationManager notes = Shadows.shadowOf(app.getSystemService(NotificationManager.class));
        assertTrue(Host.runUntil(() -> !notes.getAllNotifications().isEmpty(), 5000));
        // The notification's content PendingIntent is unwrapped to the Intent it saved, which is
        // then started as a tap on the notification would start it.
        Intent tap = Shadows.shadowOf(notes.getAllNotifications().get(0).contentIntent).getSavedIntent();
        SmsDetailActivity chat = (SmsDetailActivity) Host.startAndFollow(tap, SmsDetailActivity.class, 10_000);
        ListView messages = chat.findViewById(R.id.lv_more);
        // The list fills after loading, so the test waits both for a row and for its first
        // message's text; the cast assumes the adapter's items are MessageMetaData.Entry.
        assertTrue("the conversation with the assistant", Host.runUntil(() -> messages.getCount() > 0
                && ((MessageMetaData.Entry) messages.getItemAtPosition(0)).msg.startsWith("Welcome, Reader!"), 10_000));
    }

    /**
     * Reads the book title from the view that the shadow inflated for widget id; the id must
     * belong to a created widget, and the cast assumes widget_book_name is a TextView.
     */
    private static String bookName(ShadowAppWidgetManager widgets, int id) {
        View view = widgets.getViewFor(id);
        return ((TextView) view.findViewById(R.id.widget_book_name)).getText().toString();
    }
}
