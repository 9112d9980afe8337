package com.tormelin.bookread.text;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;
import com.tormelin.R;
import host.Host;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: leaving a book that is not on the shelf shows the exit popup with the server's recommended
 * books (400262). Leaving the popup goes on to the shelf offer, whose cancel leaves the reader with
 * the book not on the shelf; tapping "read now" opens the recommended book in the reader.
 */
public class ExitPopupTest extends ReaderTestBase {
    @Test
    public void showsTheRecommendedBooksAndOpensOne() throws Exception {
        TextViewerActivity reader = openFromStore("Paper Gardens");
        assertTrue(showsText(reader, "The pressed flower crumbled"));
        key(reader, KeyEvent.KEYCODE_BACK);
        assertTrue("the popup shows a book the server recommends", Host.runUntil(() -> exitPopup() != null
                && "Salt and Iron".contentEquals(((TextView) exitPopup().findViewById(R.id.book_name)).getText()), 10_000));
        Host.onMain(() -> exitPopup().findViewById(R.id.cancel).performClick());
        assertTrue("the shelf offer shows", Host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5_000));
        Host.onMain(() -> ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick());
        assertTrue("the reader closes", Host.runUntil(reader::isFinishing, 5_000));

        TextViewerActivity again = openFromStore("Paper Gardens");
        assertTrue(showsText(again, "The pressed flower crumbled"));
        key(again, KeyEvent.KEYCODE_BACK);
        assertTrue("the book is still not on the shelf: the popup shows again", Host.runUntil(() -> exitPopup() != null
                && "Salt and Iron".contentEquals(((TextView) exitPopup().findViewById(R.id.book_name)).getText()), 10_000));
        Dialog popup = exitPopup();
        Host.onMain(() -> popup.findViewById(R.id.confirm).performClick());
        assertTrue("the recommended book opens in the reader", showsText(nextReader(), "Ships came in at dawn"));
        assertFalse("the popup closes", popup.isShowing());
    }
}
