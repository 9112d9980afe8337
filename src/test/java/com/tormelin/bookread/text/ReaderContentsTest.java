/*
 * Buys the third chapter of book 1003, opens the reading menu with a centre tap and picks the
 * contents item. The started chapter list activity is built from the reader's intent by hand.
 * Choosing the list's third row must open a new reader on that chapter's text.
 */
package com.tormelin.bookread.text;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import com.tormelin.R;
import com.tormelin.zone.novelzone.ROChapterActivity;
import host.Host;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The contents item of the reading menu lists the server's chapters; tapping one opens it. */
public class ReaderContentsTest extends ReaderTestBase {
    @Test
    public void contentsListJumpsToAChapter() throws Exception {
        // Buying chapter 1003-3 lets the row at index 2, the third of four, open straight to its
        // text.
        buy("1003", "1003-3");
        TextViewerActivity reader = openFromStore("Paper Gardens");
        assertTrue(showsText(reader, "The pressed flower crumbled"));
        ReaderMenuTest.tap(reader, 0.5f);
        assertTrue(Host.runUntil(() -> ReaderMenuTest.shown(reader, R.id.bottom_grid), 5_000));
        GridView grid = reader.findViewById(R.id.bottom_grid);
        assertTrue("the menu has its items", Host.runUntil(() -> grid.getChildCount() > 0, 5_000));
        // the first item is the contents
        Host.onMain(() -> grid.performItemClick(grid.getChildAt(0), 0, 0));
        // Only the intent is captured here, so the activity is built and set up from it on the
        // next lines.
        Intent started = nextStarted(ROChapterActivity.class);
        AtomicReference<ROChapterActivity> contents = new AtomicReference<>();
        Host.onMain(() -> contents.set(Robolectric.buildActivity(ROChapterActivity.class, started).setup().get()));
        ListView list = contents.get().findViewById(R.id.chapter_list);
        assertTrue("the server's chapters are listed", Host.runUntil(() -> list.getCount() == 4, 10_000));
        // Index 2 is the third row and is passed as both position and id; a null view is enough
        // for the click.
        Host.onMain(() -> list.performItemClick(null, 2, 2));
        assertTrue("the chapter opens", showsText(nextReader(), "Inside the envelope was a single black seed"));
    }
}
