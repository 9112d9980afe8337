/*
 * Adds a bookmark from the top bar's More list and a note from a long press, leaves the reader,
 * then opens the favourites from the home screen's side menu. There, bookmarks and notes share one
 * list view, switched by two tabs. The note is deleted by a long press and a confirming dialog,
 * and switching back proves the bookmark is still there. longPress is shared with the note edit
 * and share tests.
 */
package com.tormelin.bookread.text;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;
import com.tormelin.R;
import com.tormelin.bookread.text.readfile.ReadLine;
import com.tormelin.bookread.text.textpanel.TextPage;
import com.tormelin.favorite.FavoritesActivity;
import host.Host;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Bookmarks and notes: kept from the reader, listed in the favourites, deleted there. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderNotesTest extends ReaderTestBase {
    @Test
    public void bookmarkAndNoteAreListedInTheFavouritesWhereOneIsDeleted() throws Exception {
        TextViewerActivity reader = openFromStore("Paper Gardens");
        assertTrue(showsText(reader, "The pressed flower crumbled"));
        // the top bar's More lists the bookmark entry
        ReaderMenuTest.tap(reader, 0.5f);
        // The centre tap opens the top bar; its More button only becomes usable once that bar is
        // shown.
        assertTrue(Host.runUntil(() -> ReaderMenuTest.shown(reader, R.id.top_more), 5_000));
        Host.onMain(() -> reader.findViewById(R.id.top_more).performClick());
        assertTrue("the tool list shows", Host.runUntil(
                () -> find(reader.findViewById(R.id.common_menu_contain), "Add bookmark") != null, 5_000));
        Host.onMain(() -> clickable(find(reader.findViewById(R.id.common_menu_contain), "Add bookmark")).performClick());
        // a long press on the paragraph offers the note menu
        longPress(reader, "The pressed flower crumbled");
        assertTrue("the note menu shows", Host.runUntil(() -> reader.popupWindow != null && reader.popupWindow.isShowing(), 5_000));
        Host.onMain(() -> find(reader.popupWindow.getContentView(), "Note").performClick());
        // The mark is looked for in the note helper of the page currently shown.
        assertTrue("the note is highlighted", Host.runUntil(() -> {
            TextPage page = reader.textDraw.getCurrentPage(false);
            return page.getNoteHelper().getMarks() != null && !page.getNoteHelper().getMarks().isEmpty();
        }, 5_000));
        leave(reader);

        // the side menu's favourites list both
        tab(0);
        // A full menu key press, down then up, is how this test opens the home screen's side menu.
        Host.onMain(() -> {
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        });
        assertTrue(Host.runUntil(() -> home.findViewById(R.id.side_menu_item_favorite) != null, 3_000));
        Host.onMain(() -> home.findViewById(R.id.side_menu_item_favorite).performClick());
        Intent started = nextStarted(FavoritesActivity.class);
        AtomicReference<FavoritesActivity> favorites = new AtomicReference<>();
        Host.onMain(() -> favorites.set(Robolectric.buildActivity(FavoritesActivity.class, started).setup().get()));
        ListView list = favorites.get().findViewById(R.id.favorite_list);
        // String.valueOf lets any item type, or null, be checked by its text.
        assertTrue("the bookmark is listed", Host.runUntil(() -> list.getCount() == 1
                && String.valueOf(list.getItemAtPosition(0)).contains("Paper Gardens"), 5_000));
        // The notes tab fills the same list view, so the later count checks run against the same
        // list.
        Host.onMain(() -> favorites.get().findViewById(R.id.favorite_notes).performClick());
        assertTrue("the note is listed", Host.runUntil(() -> list.getCount() == 1
                && String.valueOf(list.getItemAtPosition(0)).contains("The pressed flower crumbled"), 5_000));
        // a long press deletes it once agreed
        Host.onMain(() -> list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0));
        Host.onMain(() -> ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        assertTrue("the note is gone", Host.runUntil(() -> list.getCount() == 0, 5_000));
        Host.onMain(() -> favorites.get().findViewById(R.id.favorite_bookmarks).performClick());
        assertTrue("the bookmark stays", Host.runUntil(() -> list.getCount() == 1, 5_000));
    }

    /** Holds a finger on the paragraph holding the text for a second. */
    static void longPress(TextViewerActivity reader, String text) throws InterruptedException {
        // Every line of the current page is scanned, so if several hold the text the last one
        // wins. If none does, y stays null and unboxing it in the touch events throws.
        AtomicReference<Float> y = new AtomicReference<>();
        Host.onMain(() -> {
            for (ReadLine line : reader.textDraw.getCurrentPage(false).elements) {
                if (line.getRawText().contains(text)) {
                    // Two pixels below the line's top keeps the touch inside that line, and the
                    // padding moves it into view coordinates. A line at top 100 with 32 px of
                    // padding gives y = 134.
                    y.set(reader.textDraw.getPaddingTop() + line.getTop() + 2);
                }
            }
        });
        // The down time is kept so the up event belongs to the same gesture.
        long down = SystemClock.uptimeMillis();
        Host.onMain(() -> reader.textDraw.dispatchTouchEvent(
                MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, reader.textDraw.getWidth() / 2f, y.get(), 0)));
        // A condition that never holds makes runUntil wait out its full limit, so the finger stays
        // down for one second.
        Host.runUntil(() -> false, 1_000);
        // The up event's time is now, so the gesture lasts about a second from its down time.
        Host.onMain(() -> reader.textDraw.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, reader.textDraw.getWidth() / 2f, y.get(), 0)));
    }
}
