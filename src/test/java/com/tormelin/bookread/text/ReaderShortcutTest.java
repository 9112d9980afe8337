/*
 * Opens a book and uses the reading menu's more button to reach "Add to home screen". It waits for
 * ShortcutManager to list a pinned shortcut labelled with the book's title. After leaving the
 * reader, it builds the launcher activity with that shortcut's intent, which must start a reader
 * on the same book.
 */
package com.tormelin.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import com.tormelin.R;
import com.tormelin.common.guide.GuideActivity;
import host.Host;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The reader's "Add to home screen" pins a shortcut with the book's name that opens the book. */
public class ReaderShortcutTest extends ReaderTestBase {
    @Test
    public void pinnedShortcutOpensTheBook() throws Exception {
        TextViewerActivity reader = openFromStore("Paper Gardens");
        assertTrue(showsText(reader, "The pressed flower crumbled"));
        ReaderMenuTest.tap(reader, 0.5f);
        assertTrue(Host.runUntil(() -> ReaderMenuTest.shown(reader, R.id.top_more), 5_000));
        Host.onMain(() -> reader.findViewById(R.id.top_more).performClick());
        assertTrue("the tool list shows", Host.runUntil(
                () -> find(reader.findViewById(R.id.common_menu_contain), "Add to home screen") != null, 5_000));
        Host.onMain(() -> clickable(find(reader.findViewById(R.id.common_menu_contain), "Add to home screen")).performClick());
        // The pinned list is polled for up to ten seconds; its first entry is taken as the book's
        // shortcut, as this test pins only one.
        ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        assertTrue("the shortcut is pinned", Host.runUntil(() -> !shortcuts.getPinnedShortcuts().isEmpty(), 10_000));
        ShortcutInfo pinned = shortcuts.getPinnedShortcuts().get(0);
        assertEquals("Paper Gardens", pinned.getShortLabel().toString());
        // Leaving ends this reader through the base's controller before nextReader builds the one
        // the shortcut starts.
        leave(reader);

        // the launcher starts the app with the shortcut's intent
        Host.onMain(() -> Robolectric.buildActivity(GuideActivity.class, pinned.getIntent()).setup());
        assertTrue("the shortcut opens the book", showsText(nextReader(), "The pressed flower crumbled"));
    }
}
