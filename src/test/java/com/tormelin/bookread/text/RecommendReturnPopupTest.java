/*
 * Opens a book, closes the reader and drives the main screen's lifecycle by hand around that
 * visit. After tapping the first tab, which should be the shelf, it polls up to fifteen seconds
 * for a popup titled after the book just read. The popup must lie over the shelf and show another
 * book's opening lines. Its card list must hold the two books not read. Tapping the cover must
 * open that book in a new reader and close the popup.
 */
package com.tormelin.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Instrumentation;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.tormelin.R;
import com.tormelin.bookshelf.BookShelfActivity;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.recommend.RecommendTimedPopupTest;
import host.Host;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;

/**
 * Job: the main screen's return popup (300, 151). The reader closes on a book; back on the shelf the popup lists
 * the other books with the shown one's first lines, and a tapped cover opens that book.
 */
public class RecommendReturnPopupTest extends ReaderTestBase {
    @Test
    public void returnFromABookShowsTheOtherBooksAndOpensOne() throws Exception {
        TextViewerActivity reader = openFromStore("Paper Gardens");
        assertTrue(showsText(reader, "The pressed flower crumbled"));
        // the reader covers the main screen, which stops, and starts again when the reader closes
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // Robolectric does not pause or stop the home activity when the reader starts, so pause
        // and stop are called here, and the restart, start, resume sequence after leave mirrors
        // the return.
        Host.onMain(() -> {
            host.callActivityOnPause(home);
            host.callActivityOnStop(home);
        });
        leave(reader);
        Host.onMain(() -> {
            host.callActivityOnRestart(home);
            host.callActivityOnStart(home);
            host.callActivityOnResume(home);
        });
        RecyclerView tabs = home.findViewById(R.id.tab_list);
        // tapTab waits up to three seconds for the home screen's current activity to become
        // BookShelfActivity.
        assertTrue(Host.tapTab(tabs, 0, () -> home.getCurrentActivity() instanceof BookShelfActivity, 3_000));

        AtomicReference<Dialog> popup = new AtomicReference<>();
        assertTrue("the shelf shows the popup with the first other book's first lines", Host.runUntil(() -> {
            // Each poll looks the popup up again by its title, since it may not exist yet on the
            // first tries.
            popup.set(RecommendTimedPopupTest.popup("Because you read Paper Gardens"));
            return popup.get() != null && RecommendTimedPopupTest.shows(popup.get().getWindow().getDecorView(),
                    "The lamp was lit at six");
        }, 15_000));
        assertTrue(RecommendTimedPopupTest.over(popup.get()) instanceof BookShelfActivity);
        View cover = popup.get().findViewById(R.id.book_cover);
        // The cover's grandparent is taken to be the RecyclerView of book cards; a count of 2
        // means the book just read is left out.
        RecyclerView.Adapter<?> books = ((RecyclerView) cover.getParent().getParent()).getAdapter();
        assertEquals("the other two books", 2, books.getItemCount());
        // The book bound to the card is stored on the cover as a tag under style_click_wrap_data.
        // Its id 1001 is the book whose first lines the popup shows and which opens on the tap
        // below.
        ProtocolData.BookDto book = (ProtocolData.BookDto) cover.getTag(R.id.style_click_wrap_data);
        assertEquals(1001L, book.bookId);

        Host.onMain(cover::performClick);
        assertTrue("the tapped book opens", showsText(nextReader(), "The lamp was lit at six"));
        assertTrue("the popup closes", !popup.get().isShowing());
    }
}
