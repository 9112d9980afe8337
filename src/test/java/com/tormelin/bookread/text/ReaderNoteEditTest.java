/*
 * Makes a note from a long press on the first paragraph and waits until it is highlighted and has
 * a database id. It then taps the centre of the highlight twice: once to change the note's colour,
 * once to delete it. Each change is checked in the shelf database by the note's id. The delete
 * must also clear the page's marks and the selected note.
 */
package com.tormelin.bookread.text;

import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import com.tormelin.common.widget.dialog.CdAlertDialog;
import com.tormelin.favorite.data.BookNoteBean;
import host.Host;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import shelfdb.BookShelfDb;

/** A note on the page: a tap on it opens its edit menu, whose colour changes it and whose delete removes it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderNoteEditTest extends ReaderTestBase {
    @Test
    public void tapOnANoteOpensItsMenuToChangeItsColourAndDeleteIt() throws Exception {
        TextViewerActivity reader = openFromStore("Paper Gardens");
        assertTrue(showsText(reader, "The pressed flower crumbled"));
        ReaderNotesTest.longPress(reader, "The pressed flower crumbled");
        assertTrue(Host.runUntil(() -> reader.popupWindow != null && reader.popupWindow.isShowing(), 5_000));
        Host.onMain(() -> find(reader.popupWindow.getContentView(), "Note").performClick());
        // An id above zero means the note has been stored, which the later database lookups by id
        // depend on.
        assertTrue("the note is saved", Host.runUntil(() -> marked(reader)
                && reader.textDraw.getSelectedChapter().notes.get(0).getId() > 0, 5_000));
        BookNoteBean note = reader.textDraw.getSelectedChapter().notes.get(0);

        tapNote(reader);
        Host.onMain(() -> find(reader.popupWindow.getContentView(), "Note colour").performClick());
        CdAlertDialog colours = (CdAlertDialog) ShadowDialog.getLatestDialog();
        // Picks the next of four colours and wraps round: a note of colour 3 becomes 0, and one of
        // colour 1 becomes 2.
        int colour = (note.getColor() + 1) % 4;
        // The list item is clicked by position with a null view; both position and id are the
        // colour index.
        Host.onMain(() -> colours.getListView().performItemClick(null, colour, colour));
        assertTrue("the note is kept in the colour chosen", Host.runUntil(
                () -> BookShelfDb.getHistoryMigrator().queryBookNote(note.getId()).color == colour, 5_000));

        tapNote(reader);
        Host.onMain(() -> find(reader.popupWindow.getContentView(), "Delete").performClick());
        // Deletion must hold in three places at once: no marks on the page, no selected note, and
        // no row for the id in the database.
        assertTrue("the note is deleted", Host.runUntil(() -> !marked(reader) && reader.textDraw.getSelectedNote() == null
                && BookShelfDb.getHistoryMigrator().queryBookNote(note.getId()) == null, 5_000));
    }

    /**
     * True only when the note helper has a non-empty mark list; a null list counts as unmarked.
     */
    static boolean marked(TextViewerActivity reader) {
        return reader.textDraw.getNoteHelper().getMarks() != null && !reader.textDraw.getNoteHelper().getMarks().isEmpty();
    }

    /** Taps the middle of the note's highlight: its edit menu shows. */
    static void tapNote(TextViewerActivity reader) throws InterruptedException {
        AtomicReference<Rect> mark = new AtomicReference<>();
        Host.onMain(() -> mark.set(reader.textDraw.getNoteHelper().getMarks().get(0).rect));
        // The padding is added to turn the mark's rectangle into view coordinates. A mark centred
        // at (300, 40) with 24 px of padding gives a tap at (324, 64).
        float x = reader.textDraw.getPaddingLeft() + mark.get().exactCenterX();
        float y = reader.textDraw.getPaddingTop() + mark.get().exactCenterY();
        Host.onMain(() -> {
            long now = SystemClock.uptimeMillis();
            reader.textDraw.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            reader.textDraw.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        });
        // The edit menu is told apart from the new-note menu by its Note colour entry.
        assertTrue("the note's edit menu shows", Host.runUntil(() -> reader.popupWindow != null && reader.popupWindow.isShowing()
                && find(reader.popupWindow.getContentView(), "Note colour") != null, 5_000));
    }
}
