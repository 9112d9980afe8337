/*
 * Checks the store's A2 block against a fresh server. Setup launches the home activity and brings
 * the store up through GuideActivityTest.showStore. The test then searches the store's
 * DtoFrameView for its list, scrolls to the end, waits for an A2 row carrying the expected book
 * texts, and taps it. The detail activity that starts must carry book id 1002.
 */
package com.tormelin.zone.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.bookdetail.BookDetailActivity;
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
import org.robolectric.annotation.LooperMode;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class StoreStylesTest {
    /**
     * Created and started anew before each test and stopped after it.
     */
    private StubServer server;
    /**
     * The home activity; its content frame holds the store once showStore succeeds.
     */
    private Changdu changdu;

    @Before
    public void start() throws Exception {
        Host.allowEmbeddedActivities();
        server = new StubServer(0).start();
        Host.useServer(server.getBaseUrl());
        Host.onMain(() -> ApplicationInit.onPrivacyAgreed((ApplicationInit) RuntimeEnvironment.getApplication()));
        AtomicReference<Changdu> home = new AtomicReference<>();
        Host.onMain(() -> home.set(Robolectric.buildActivity(Changdu.class).setup().get()));
        changdu = home.get();
        // showStore must report the store as shown within 10 s.
        assertTrue(GuideActivityTest.showStore(changdu, 10_000));
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The server's A2 block shows its books with introduction and tag chips; a tap opens the book's detail. */
    @Test
    public void a2BlockShowsBooksWithTagsAndOpensDetail() throws Exception {
        View store = changdu.findViewById(R.id.content_frame);
        // Depth-first: the first DtoFrameView under the content frame, then the first RecyclerView
        // inside that.
        RecyclerView list = find(find(store, DtoFrameView.class), RecyclerView.class);
        // Scrolls to the last item so the list binds its final rows.
        Host.onMain(() -> list.scrollToPosition(list.getAdapter().getItemCount() - 1));
        AtomicReference<View> row = new AtomicReference<>();
        assertTrue("the A2 row of the book, with its tags", Host.runUntil(() -> {
            // Cleared on each poll, so only a row seen on the latest scan counts; when several
            // rows match, the last one scanned is kept.
            row.set(null);
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                // The holder must be the A2 type and all four texts must sit in the same row, e.g.
                // the title and "2 chapters" together.
                if (list.getChildViewHolder(child) instanceof BookStoreA2ItemViewHolder && SearchTest.hasText(child, "Salt and Iron")
                        && SearchTest.hasText(child, "Two families run rival foundries in a port town.")
                        && SearchTest.hasText(child, "B. Okafor") && SearchTest.hasText(child, "2 chapters")) {
                    row.set(child);
                }
            }
            return row.get() != null;
        }, 5000));
        Host.onMain(() -> row.get().performClick());
        // Builds the activity the row's click asked for, as the host would.
        BookDetailActivity detail = (BookDetailActivity) SearchTest.follow();
        assertEquals("1002", detail.getIntent().getStringExtra(BookDetailActivity.EXTRA_BOOK_ID));
    }

    /**
     * Pre-order depth-first search that returns the view itself when it matches; returns null when
     * nothing in the tree does.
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
}
