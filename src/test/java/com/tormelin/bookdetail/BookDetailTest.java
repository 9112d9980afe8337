/*
 * Drives the book detail screen against a stub server in two ways. The first test reaches the
 * screen from the store after a normal launch. It checks the server's detail rows, then checks
 * that Read starts the text viewer with the same book id. The second test builds the activity
 * directly for an unknown id. Two private helpers walk a view tree depth first: one returns the
 * first text with a given prefix, the other the first clickable view holding given text.
 */
package com.tormelin.bookdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.common.guide.GuideActivity;
import com.tormelin.common.guide.GuideActivityTest;
import com.tormelin.home.Changdu;
import com.tormelin.zone.search.SearchTest;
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
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class BookDetailTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        Host.allowEmbeddedActivities();
        server = new StubServer(0).start();
        Host.useServer(server.getBaseUrl());
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * A store book opens its detail page with the server's detail rows, the reader's reward among them once
     * the reader has paid for a chapter; "Read" opens the reader with it.
     */
    @Test
    public void storeBookOpensDetailAndReadOpensReader() throws Exception {
        // Recorded on the server before launch so the detail page's rewards row has a purchase to
        // show for book 1002.
        server.buyChapters(1002, 1, 1);
        Changdu changdu = (Changdu) Host.startAndFollow(GuideActivity.class, Changdu.class, 30_000);
        assertTrue(GuideActivityTest.showStore(changdu, 10_000));
        View store = changdu.findViewById(R.id.content_frame);
        AtomicReference<View> row = new AtomicReference<>();
        // The store fills its list asynchronously, so the lookup is retried until a clickable row
        // with the title appears.
        assertTrue("the store lists the book", Host.runUntil(() -> {
            row.set(rowWithText(store, "Salt and Iron"));
            return row.get() != null;
        }, 5000));
        Host.onMain(() -> row.get().performClick());

        BookDetailActivity detail = (BookDetailActivity) SearchTest.follow();
        assertEquals("1002", detail.getIntent().getStringExtra(BookDetailActivity.EXTRA_BOOK_ID));
        View page = detail.getWindow().getDecorView();
        assertTrue("name and author", Host.runUntil(() -> SearchTest.hasText(page, "Salt and Iron · B. Okafor"), 5000));
        assertTrue("copyright row", Host.runUntil(() -> SearchTest.hasText(page, "Copyright B. Okafor, all rights reserved"), 3000));
        // The count in parentheses and the list's single child must agree.
        assertTrue("the author's books (S12)", Host.runUntil(() -> SearchTest.hasText(page, "(1)")
                && ((RecyclerView) detail.findViewById(R.id.book_list)).getChildCount() == 1, 3000));

        assertTrue("the rewards row: the reader and the coins given", Host.runUntil(() -> SearchTest.hasText(page, "Reader")
                && textStartingWith(page, "rewarded the book ") != null, 3000));
        // The full text must end in a whole number followed by "coins", so a missing or
        // non-numeric amount fails here.
        assertTrue(textStartingWith(page, "rewarded the book ").matches("rewarded the book \\d+ coins"));

        Host.onMain(() -> detail.findViewById(R.id.book_detail_read).performClick());
        assertTrue("the reader is started with the book", Host.runUntil(() -> {
            // other starts (the notification permission request) may come first
            for (Intent next; (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                // The viewer is matched by class-name suffix and by the bookID extra, so starts of
                // other screens or books are skipped.
                if (next.getComponent() != null && next.getComponent().getClassName().endsWith("TextViewerActivity")
                        && "1002".equals(next.getStringExtra("bookID"))) {
                    return true;
                }
            }
            return false;
        }, 10000));
    }

    /** The detail of a book the server doesn't know shows the server's message and no rows. */
    @Test
    public void unknownBookShowsServersMessage() throws Exception {
        // The activity is built directly without the guide, so the privacy-agreed init runs by
        // hand first.
        Host.onMain(() -> ApplicationInit.onPrivacyAgreed((ApplicationInit) RuntimeEnvironment.getApplication()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtra(BookDetailActivity.EXTRA_BOOK_ID, "999");
        AtomicReference<Activity> detail = new AtomicReference<>();
        Host.onMain(() -> detail.set(Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get()));
        assertTrue(Host.runUntil(() -> "no such book".equals(ShadowToast.getTextOfLatestToast()), 5000));
        RecyclerView rows = detail.get().findViewById(R.id.book_detail_rows);
        // For an unknown book the adapter exists but holds no items.
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    /**
     * Searches depth first, checking children in index order. Returns the first TextView text that
     * starts with prefix, or null.
     */
    private static String textStartingWith(View view, String prefix) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().startsWith(prefix)) {
            return ((android.widget.TextView) view).getText().toString();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                String found = textStartingWith(((android.view.ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the outermost view that has a click listener and holds the text per
     * SearchTest.hasText, so a clickable row wins over a clickable child inside it; returns null
     * if none.
     */
    private static View rowWithText(View view, String text) {
        if (view.hasOnClickListeners() && SearchTest.hasText(view, text)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = rowWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
