package com.tormelin.bookread.text;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;
import com.tormelin.R;
import host.Host;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Leaving the reader, and opening a book from the shelf tab. */
public class ReaderExitTest extends ReaderTestBase {
    /**
     * Back on a book that is not on the shelf offers to add it once the exit popup is left; joining
     * adds it and leaves the reader, and the shelf tab then opens the book again.
     */
    @Test
    public void backOffersTheShelfAndTheShelfOpensTheBook() throws Exception {
        TextViewerActivity reader = openFromStore("Paper Gardens");
        assertTrue(showsText(reader, "The pressed flower crumbled"));
        key(reader, KeyEvent.KEYCODE_BACK);
        assertTrue("the exit popup shows", Host.runUntil(() -> exitPopup() != null, 5_000));
        Host.onMain(() -> exitPopup().findViewById(R.id.cancel).performClick());
        assertTrue("the shelf offer shows", Host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5_000));
        Host.onMain(() -> ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        assertTrue("the reader closes", Host.runUntil(reader::isFinishing, 5_000));

        tab(0);
        assertTrue("the shelf lists the book", Host.runUntil(
                () -> find(home.findViewById(R.id.content_frame), "Paper Gardens") != null, 10_000));
        Host.onMain(() -> clickable(find(home.findViewById(R.id.content_frame), "Paper Gardens")).performClick());
        assertTrue("the shelf opens the book", showsText(nextReader(), "The pressed flower crumbled"));
    }
}
