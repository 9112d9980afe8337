package com.tormelin.bookread.text;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import host.Host;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** A chapter that can't be had from the server: the reader says so, and a retry shows it. */
public class ReaderErrorTest extends ReaderTestBase {
    @Test
    public void unreachableChapterShowsAnErrorAndATurnRetries() throws Exception {
        buy("1001", "1001-2");
        TextViewerActivity reader = openFromStore("The Lighthouse Keeper");
        assertTrue(showsText(reader, "The lamp was lit at six"));
        int port = server.getPort();
        server.stop();
        key(reader, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue("the reader says the chapter could not be had", Host.runUntil(() -> {
            CharSequence toast = ShadowToast.getTextOfLatestToast();
            return toast != null && toast.toString().contains("could not be");
        }, 10_000));
        assertTrue("the page stays", reader.textDraw.getPageText().contains("The lamp was lit at six"));

        server = new StubServer(port).start();
        buy("1001", "1001-2"); // the stand-in starts again empty; the user's purchase is kept on a server
        key(reader, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue("turning again shows the chapter", showsText(reader, "On the third day a letter arrived"));
    }
}
