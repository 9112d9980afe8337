/*
 * Reads into the second chapter and leaves the reader. It then reopens the book from the shelf tab
 * and from the last-read tab, each time expecting the second chapter's text. It also checks that a
 * closed reader has unregistered its screen-state receiver.
 */
package com.tormelin.bookread.text;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import com.tormelin.R;
import host.Host;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import screen.ScreenStateWatcher;

/** The reading position kept for the shelf and the last-read tab. */
public class ReaderProgressTest extends ReaderTestBase {
    /** Leaving the reader keeps the chapter read; the shelf and the last-read tab reopen it there. */
    @Test
    public void shelfAndLastReadReopenWhereReadingStopped() throws Exception {
        buy("1001", "1001-2");
        TextViewerActivity reader = openFromStore("The Lighthouse Keeper");
        assertTrue(showsText(reader, "The lamp was lit at six"));
        key(reader, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(showsText(reader, "On the third day a letter arrived"));
        leave(reader);
        // A ScreenStateWatcher still in the application's registered receivers would mean the
        // finished and destroyed reader kept its registration.
        assertTrue("the left reader stops listening to the screen", Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getRegisteredReceivers().stream().noneMatch(r -> r.broadcastReceiver instanceof ScreenStateWatcher));

        tab(0);
        // The title is polled for up to ten seconds before the click, as the shelf list may not
        // hold it yet.
        assertTrue(Host.runUntil(() -> find(home.findViewById(R.id.content_frame), "The Lighthouse Keeper") != null, 10_000));
        Host.onMain(() -> clickable(find(home.findViewById(R.id.content_frame), "The Lighthouse Keeper")).performClick());
        reader = nextReader();
        assertTrue("the shelf reopens the second chapter", showsText(reader, "On the third day a letter arrived"));
        leave(reader);

        tab(4);
        assertTrue("the last-read tab reopens it too", showsText(nextReader(), "On the third day a letter arrived"));
    }
}
