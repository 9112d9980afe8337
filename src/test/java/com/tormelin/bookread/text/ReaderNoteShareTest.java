/*
 * Signs in, long presses the first paragraph of book 1003 and picks Share from the note menu. The
 * started share activity is then built from its intent by hand. The intent that activity starts
 * carries the send intent in EXTRA_INTENT. The send intent's text must end with a newline and the
 * test server's cover address for book 1003.
 */
package com.tormelin.bookread.text;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.tormelin.share.ShareDownUpActivity;
import host.Host;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** Sharing a note from the note menu: the share sheet carries the book's cover. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderNoteShareTest extends ReaderTestBase {
    @Test
    public void sharedNoteCarriesTheBooksCover() throws Exception {
        // The test waits until an account is logged in before the book is opened.
        assertTrue("signed in", Host.runUntil(() -> account.LoginHolder.isLoggedIn(), 10_000));
        TextViewerActivity reader = openFromStore("Paper Gardens");
        assertTrue(showsText(reader, "The pressed flower crumbled"));
        ReaderNotesTest.longPress(reader, "The pressed flower crumbled");
        assertTrue(Host.runUntil(() -> reader.popupWindow != null && reader.popupWindow.isShowing(), 5_000));
        Host.onMain(() -> find(reader.popupWindow.getContentView(), "Share").performClick());
        Intent started = nextStarted(ShareDownUpActivity.class);
        AtomicReference<ShareDownUpActivity> sheet = new AtomicReference<>();
        Host.onMain(() -> sheet.set(Robolectric.buildActivity(ShareDownUpActivity.class, started).setup().get()));
        Intent send = Shadows.shadowOf(sheet.get()).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is also the assertion's message, so a failure prints what was sent.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("\n" + server.getBaseUrl() + "/cover/1003.png"));
    }
}
