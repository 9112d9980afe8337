/*
 * Opens a book, taps the page centre for the reading menu and presses the top bar's refresh; the
 * reader must stay open with the same page text.
 */
package com.tormelin.bookread.text;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tormelin.R;
import host.Host;
import org.junit.Test;

/** The reading menu's top bar: its refresh loads the chapter again and leaves the reader open. */
public class ReaderRefreshTest extends ReaderTestBase {
    @Test
    public void topBarRefreshKeepsTheReaderOnItsChapter() throws Exception {
        TextViewerActivity reader = openFromStore("The Lighthouse Keeper");
        assertTrue(showsText(reader, "The lamp was lit at six"));
        ReaderMenuTest.tap(reader, 0.5f);
        assertTrue(Host.runUntil(() -> ReaderMenuTest.shown(reader, R.id.top_refresh), 5_000));
        Host.onMain(() -> reader.findViewById(R.id.top_refresh).performClick());
        // runUntil gives false when its condition never holds in time, so this passes only if
        // three seconds pass with no finish and no popup.
        assertFalse("the reader stays open, with no exit popup",
                Host.runUntil(() -> reader.isFinishing() || exitPopup() != null, 3_000));
        assertTrue(showsText(reader, "The lamp was lit at six"));
    }
}
