package com.tormelin.bookread.text;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.tormelin.R;
import com.tormelin.bookdetail.BookDetailActivity;
import com.tormelin.bookread.text.readfile.ReadLine;
import com.tormelin.bookread.text.textpanel.TextDraw;
import com.tormelin.common.guide.GuideActivity;
import com.tormelin.common.guide.GuideActivityTest;
import com.tormelin.home.Changdu;
import androidx.recyclerview.widget.RecyclerView;
import host.Host;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import server.StubServer;

/**
 * Reading a book from the program's start: the launcher, the main screen and its tabs. Each job's
 * test is a class of its own, so that it runs in its own JVM (the app keeps static state).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public abstract class ReaderTestBase {
    StubServer server;
    private static ActivityController<TextViewerActivity> readerController;
    Changdu home;

    @Before
    public void launch() throws Exception {
        Host.allowEmbeddedActivities();
        server = new StubServer(0).start();
        Host.useServer(server.getBaseUrl());
        home = (Changdu) Host.startAndFollow(GuideActivity.class, Changdu.class, 30_000);
    }

    @After
    public void stop() {
        server.stop();
    }





    /**
     * Back, leaving the exit popup and taking the offers to add the book to the shelf until the
     * reader finishes; the host then ends it (paused, stopped and destroyed).
     */
    static void leave(TextViewerActivity reader) throws Exception {
        key(reader, KeyEvent.KEYCODE_BACK);
        assertTrue("the reader closes", Host.runUntil(() -> {
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            } else if (exitPopup() != null) {
                exitPopup().findViewById(R.id.cancel).performClick();
            }
            return reader.isFinishing();
        }, 5_000));
        Host.onMain(() -> readerController.pause().stop().destroy());
    }

    void tab(int index) throws Exception {
        RecyclerView tabs = home.findViewById(R.id.tab_list);
        Host.runUntil(() -> tabs.getChildCount() > index, 5_000);
        Host.pause(850); // the tab bar ignores taps closer than 800 ms
        Host.onMain(() -> tabs.getChildAt(index).performClick());
    }

    /** Buys a chapter on the server, as the user did before. */
    void buy(String bookId, String chapterId) throws Exception {
        try (java.io.InputStream in = new java.net.URL(server.getBaseUrl() + "/?act=10302&BookId=" + bookId
                + "&ChapterId=" + chapterId).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"resultState\":10000"));
        }
    }

    /** The stand-in's JSON answer to a protocol request (query after "?act="). */
    com.alibaba.fastjson.JSONObject ask(String query) throws Exception {
        try (java.io.InputStream in = new java.net.URL(server.getBaseUrl() + "/?act=" + query).openStream()) {
            return com.alibaba.fastjson.JSON.parseObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }

    /** The user's coins and gift coins on the server. */
    int coins() throws Exception {
        com.alibaba.fastjson.JSONObject user = ask("1001");
        return user.getIntValue("money") + user.getIntValue("giftMoney");
    }

    /** The half-screen pay panel, once it shows over the page. */
    static View payPanel(TextViewerActivity reader) throws InterruptedException {
        assertTrue("the pay panel shows", Host.runUntil(() -> reader.halfPayPanel != null && reader.halfPayPanel.isVisible(), 10_000));
        return reader.halfPayPanel.contentView;
    }

    /** The exit popup with the recommended books when it shows, else null. */
    static android.app.Dialog exitPopup() {
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        return shown != null && shown.isShowing() && shown.findViewById(R.id.books) != null ? shown : null;
    }

    static void key(TextViewerActivity reader, int keyCode) throws InterruptedException {
        Host.onMain(() -> {
            reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        });
    }

    /** Taps the book's card in the store tab and returns the reader it starts. */
    TextViewerActivity openFromStore(String title) throws Exception {
        assertTrue(GuideActivityTest.showStore(home, 10_000));
        Host.onMain(() -> clickable(find(home.findViewById(R.id.content_frame), title)).performClick());
        // a store book opens its detail page, whose "read" opens the reader
        Intent detailIntent = nextStarted(BookDetailActivity.class);
        AtomicReference<BookDetailActivity> detail = new AtomicReference<>();
        Host.onMain(() -> detail.set(Robolectric.buildActivity(BookDetailActivity.class, detailIntent).setup().get()));
        Host.onMain(() -> detail.get().findViewById(R.id.book_detail_read).performClick());
        return nextReader();
    }

    /** The user signed in to the server's account on an earlier run: the pay screen needs one. */
    static void saveLogin() throws Exception {
        Host.onMain(() -> {
            shelf.BookShelfManager.open(RuntimeEnvironment.getApplication());
            account.ReportRecord login = new account.ReportRecord();
            login.userId = 100001L;
            login.account = "reader100001";
            com.tormelin.zone.sessionmanage.SessionManager.save(login);
        });
    }

    /** The started pay screen opens its order's checkout; the user comes back unpaid and its result dialog asks. */
    public static void checkoutUnpaid(Intent started) throws Exception {
        AtomicReference<ActivityController<com.tormelin.pay.ThirdPayActivity>> pay = new AtomicReference<>();
        Host.onMain(() -> pay.set(Robolectric.buildActivity(com.tormelin.pay.ThirdPayActivity.class, started).setup()));
        assertTrue("the checkout page opens", Host.runUntil(() -> {
            Intent next = Shadows.shadowOf(pay.get().get()).getNextStartedActivity();
            return next != null && next.getDataString() != null && next.getDataString().contains("/pay/checkout?order=");
        }, 5_000));
        Host.onMain(() -> pay.get().pause().resume());
        assertTrue("unpaid: the pay screen's result dialog asks", Host.runUntil(() -> {
            androidx.fragment.app.DialogFragment result = (androidx.fragment.app.DialogFragment) pay.get().get()
                    .getSupportFragmentManager().findFragmentByTag(com.tormelin.pay.ThirdResultDialog.TAG);
            return result != null && result.getDialog() != null && result.getDialog().isShowing();
        }, 5_000));
    }

    /** A reward push, then back: the offer (its fragment tag) the server's reward tasks held shows over the reader. */
    static View offerOnLeaving(TextViewerActivity reader, String tag) throws Exception {
        Host.onMain(() -> androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(reader)
                .sendBroadcast(new Intent(BookReadReceiver.ACTION_CHAPTER_REWARD)));
        assertTrue("the reward tasks hold the offer", Host.runUntil(() -> reader.returnPush != null, 10_000));
        key(reader, KeyEvent.KEYCODE_BACK);
        AtomicReference<View> shown = new AtomicReference<>();
        assertTrue("the offer shows", Host.runUntil(() -> {
            androidx.fragment.app.DialogFragment offer = (androidx.fragment.app.DialogFragment) reader
                    .getSupportFragmentManager().findFragmentByTag(tag);
            shown.set(offer == null || offer.getDialog() == null || !offer.getDialog().isShowing() ? null : offer.getView());
            return shown.get() != null;
        }, 5_000));
        return shown.get();
    }

    static TextViewerActivity nextReader() throws Exception {
        Intent started = nextStarted(TextViewerActivity.class);
        Host.onMain(() -> readerController = Robolectric.buildActivity(TextViewerActivity.class, started).setup());
        return readerController.get();
    }

    /** The next activity of that class the app starts (other starts, like a permission request, are passed over). */
    static Intent nextStarted(Class<?> wanted) throws Exception {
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

    static boolean showsText(TextViewerActivity reader, String text) throws InterruptedException {
        return Host.runUntil(() -> reader.textDraw.getPageText().contains(text), 10_000);
    }

    /** The view's bounds on the screen meet none of the text lines of the page on screen. */
    static boolean coversNoText(TextViewerActivity reader, View view) {
        boolean[] free = {true};
        Host.onMain(() -> {
            TextDraw page = reader.textDraw;
            int[] at = new int[2];
            int[] pageAt = new int[2];
            view.getLocationOnScreen(at);
            page.getLocationOnScreen(pageAt);
            RectF bounds = new RectF(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
            for (ReadLine line : page.getCurrentPage(false).elements) {
                float top = pageAt[1] + page.getPaddingTop() + line.getTop();
                free[0] &= !RectF.intersects(bounds, new RectF(pageAt[0] + page.getPaddingLeft(), top,
                        pageAt[0] + page.getWidth() - page.getPaddingRight(), top + line.getHeight()));
            }
        });
        return free[0];
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View clickable(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }
}
