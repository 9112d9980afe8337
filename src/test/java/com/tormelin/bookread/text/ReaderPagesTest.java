package com.tormelin.bookread.text;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import org.junit.Test;

/** Turning pages and chapters. */
public class ReaderPagesTest extends ReaderTestBase {
    /**
     * Pages turn forward into the next chapter, which the reader requests from the server (bought
     * beforehand), and back into the first chapter's last page.
     */
    @Test
    public void pagesTurnAcrossChapters() throws Exception {
        buy("1001", "1001-2");
        TextViewerActivity reader = openFromStore("The Lighthouse Keeper");
        assertTrue(showsText(reader, "The lamp was lit at six"));
        key(reader, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue("the next chapter shows", showsText(reader, "On the third day a letter arrived"));
        key(reader, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue("back in the first chapter", showsText(reader, "forty years."));
    }
}
