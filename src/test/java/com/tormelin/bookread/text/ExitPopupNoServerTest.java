package com.tormelin.bookread.text;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;
import host.Host;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job: when the request for the recommended books (400262) fails, the exit popup closes by itself
 * and the reader still exits, through the shelf offer.
 */
public class ExitPopupNoServerTest extends ReaderTestBase {
    @Test
    public void theReaderStillExits() throws Exception {
        TextViewerActivity reader = openFromStore("Paper Gardens");
        assertTrue(showsText(reader, "The pressed flower crumbled"));
        server.stop();
        key(reader, KeyEvent.KEYCODE_BACK);
        assertTrue("the popup closes by itself and the shelf offer shows", Host.runUntil(() -> exitPopup() == null
                && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 10_000));
        Host.onMain(() -> ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        assertTrue("the reader closes", Host.runUntil(reader::isFinishing, 5_000));
    }
}
