package com.tormelin.bookread.text;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.tormelin.R;
import com.tormelin.common.guide.GuideActivity;
import com.tormelin.common.guide.GuideActivityTest;
import com.tormelin.home.Changdu;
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
import org.robolectric.annotation.LooperMode;
import server.StubServer;

/** Reading a book from the program's start: the launcher, the main screen and its tabs. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class TextViewerActivityTest {
    private StubServer server;
    private Changdu home;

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

    /** Tapping a book in the store opens the reader on the first chapter the server serves. */
    @Test
    public void storeBookOpensInTheReader() throws Exception {
        TextViewerActivity reader = openFromStore("The Lighthouse Keeper");
        assertTrue("the first chapter shows", showsText(reader, "The lamp was lit at six"));
    }

    /**
     * Pages turn forward into the next chapter, which the reader requests from the server (bought
     * beforehand), and back into the first chapter's last page.
     */
    @Test
    public void pagesTurnAcrossChapters() throws Exception {
        buy("1001", "1001-2");
        TextViewerActivity reader = openFromStore("The Lighthouse Keeper");
        assertTrue(showsText(reader, "The lamp was lit at six"));
        key(reader, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue("the next chapter shows", showsText(reader, "On the third day a letter arrived"));
        key(reader, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue("back in the first chapter", showsText(reader, "forty years."));
    }

    /** Buys a chapter on the server, as the user did before. */
    void buy(String bookId, String chapterId) throws Exception {
        try (java.io.InputStream in = new java.net.URL(server.getBaseUrl() + "/?act=10302&BookId=" + bookId
                + "&ChapterId=" + chapterId).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("\"resultState\":10000"));
        }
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
        return nextReader();
    }

    static TextViewerActivity nextReader() throws Exception {
        AtomicReference<Intent> started = new AtomicReference<>();
        assertTrue("the reader starts", Host.runUntil(() -> {
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(TextViewerActivity.class.getName())) {
                started.set(next);
            }
            return started.get() != null;
        }, 10_000));
        AtomicReference<TextViewerActivity> reader = new AtomicReference<>();
        Host.onMain(() -> reader.set(Robolectric.buildActivity(TextViewerActivity.class, started.get()).setup().get()));
        return reader.get();
    }

    static boolean showsText(TextViewerActivity reader, String text) throws InterruptedException {
        return Host.runUntil(() -> reader.textDraw.getPageText().contains(text), 10_000);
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
