/*
 * Starts the app through GuideActivity against a fresh local server and waits for the shelf and
 * for auto-login. Three store books are then added with the pushtoshelf nd action, and one of them
 * is marked as read later. Each sort choice is picked in the sort popup, and the titles of the
 * visible rows are compared with an expected order. A text file added to the shelf must then sort
 * first under the name sort, and tapping it must open the reader with the file's absolute path.
 * start and stop bracket each test with a cleared session and a server of its own.
 */
package com.tormelin.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.tormelin.R;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.common.guide.GuideActivity;
import com.tormelin.frameutil.NdActionRouter;
import com.tormelin.home.Changdu;
import com.tormelin.mainutil.UserInfoManager;
import com.tormelin.zone.sessionmanage.SessionManager;
import host.Host;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import server.StubServer;
import shelf.BookShelfManager;

/** Job: the shelf's sort window reorders the shelf by name, by date added and by last read; a shelf book opens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class ShelfSortWindowTest {
    /**
     * Created in start and stopped in stop, so every test gets its own server.
     */
    private StubServer server;

    @Before
    public void start() throws Exception {
        Host.allowEmbeddedActivities();
        // Clearing the session and user info means the app logs in anew instead of reusing a user
        // left by another test.
        SessionManager.setSession(null);
        UserInfoManager.clear();
        // Port 0 lets the server take any free port; the app is then pointed at the resulting base
        // URL.
        server = new StubServer(0).start();
        Host.useServer(server.getBaseUrl());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void sortChoicesReorderTheShelf() throws Exception {
        Changdu changdu = (Changdu) Host.startAndFollow(GuideActivity.class, Changdu.class, 30_000);
        assertTrue(Host.runUntil(() -> changdu.getCurrentActivity() instanceof BookShelfActivity, 3000));
        assertTrue("auto-login", Host.runUntil(SessionManager::isLoggedIn, 5000));
        BookShelfActivity shelf = (BookShelfActivity) changdu.getCurrentActivity();
        // the user adds three of the store's books, one after another
        for (String bookId : new String[]{"1002", "1001", "1003"}) {
            // A 20 ms pause between adds keeps the add times apart, so the date-added sort has a
            // strict order rather than ties.
            Thread.sleep(20);
            Host.onMain(() -> NdActionRouter.dispatch(changdu, "ndaction:pushtoshelf(bookId=" + bookId + "&toast=0&appevaluate=0)", null));
            // Each add is awaited in the shelf database before the next one starts, so the books
            // are added in the listed order.
            assertTrue(Host.runUntil(() -> !BookShelfManager.getShelfDao().queryByBookId(bookId).isEmpty(), 5000));
        }
        // and reads the first one since
        BookShelfItem read = BookShelfManager.getShelfDao().queryByBookId("1002").get(0);
        // Setting the read time a second ahead of now makes book 1002 the most recently read,
        // whatever read times the adds stored.
        read.readTime = System.currentTimeMillis() + 1000;
        BookShelfManager.getShelfDao().update(read);

        choose(shelf, R.id.panel_sort_lib_time);
        assertOrder(shelf, "Paper Gardens", "The Lighthouse Keeper", "Salt and Iron");
        choose(shelf, R.id.panel_sort_read_time);
        assertOrder(shelf, "Salt and Iron", "Paper Gardens", "The Lighthouse Keeper");
        choose(shelf, R.id.panel_sort_fname);
        // The name sort is alphabetical: P, S, T.
        assertOrder(shelf, "Paper Gardens", "Salt and Iron", "The Lighthouse Keeper");

        // a book file on the shelf (a downloaded reward) has a path and no book id: tapping it opens the file
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Kept Letters.txt");
        Files.writeString(file.toPath(), "Chapter 1\nThe letters were kept.");
        Host.onMain(() -> BookshelfHelper.addBook(file, true, BookshelfHelper.BookshelfType.NEW));
        // The name sort chosen last is still in force, so the file's name decides where it goes.
        Host.onMain(shelf::refresh); // as when the shelf shows again
        // "Kept Letters.txt" starts with K and sorts before P, so the file is child 0, the row
        // tapped next.
        assertOrder(shelf, "Kept Letters.txt", "Paper Gardens", "Salt and Iron", "The Lighthouse Keeper");
        Host.onMain(() -> ((RecyclerView) shelf.findViewById(R.id.shelf_list)).getChildAt(0).performClick());
        Intent started;
        // Drains the recorded intents until one targets TextViewerActivity, since the tap may
        // start other activities first; the loop stops on null if none is found.
        do {
            started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (started != null && !TextViewerActivity.class.getName().equals(started.getComponent().getClassName()));
        assertTrue("the reader opens", started != null);
        // A shelf file carries no book id, so the reader is given its path in the absolutePath
        // extra.
        assertEquals(file.getAbsolutePath(), started.getStringExtra("absolutePath"));
    }

    /** Opens the sort window from the shelf's sort button and taps a choice. */
    private static void choose(BookShelfActivity shelf, int choice) throws Exception {
        Host.onMain(() -> shelf.findViewById(R.id.shelf_sort).performClick());
        // The sort button opens a PopupWindow, which is fetched as the latest popup Robolectric
        // recorded.
        PopupWindow window = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the sort window shows", window != null && window.isShowing());
        View row = window.getContentView().findViewById(choice);
        Host.onMain(row::performClick);
        // choiceMark gives the row's radio view; its selected state shows the tap took effect.
        assertTrue("the choice is marked", row.findViewById(choiceMark(choice)).isSelected());
        // The window is dismissed by hand so that it does not stay over the shelf for the next
        // choice.
        Host.onMain(window::dismiss);
    }

    private static int choiceMark(int choice) {
        // Any id other than the name and date-added rows falls through to the read-time mark.
        return choice == R.id.panel_sort_fname ? R.id.rdo_fname
                : choice == R.id.panel_sort_lib_time ? R.id.rdo_lib_time : R.id.rdo_read_time;
    }

    private static void assertOrder(BookShelfActivity shelf, String... names) throws Exception {
        RecyclerView list = shelf.findViewById(R.id.shelf_list);
        List<String> expected = List.of(names);
        List<String> shown = new ArrayList<>();
        // Re-reads the visible titles on each poll until they match or five seconds pass.
        // runUntil's result is ignored, so assertEquals reports the actual order on a mismatch.
        Host.runUntil(() -> {
            shown.clear();
            // Only attached children are read, so every expected title must fit on screen.
            for (int i = 0; i < list.getChildCount(); i++) {
                shown.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
            }
            return shown.equals(expected);
        }, 5000);
        assertEquals(expected, shown);
    }
}
