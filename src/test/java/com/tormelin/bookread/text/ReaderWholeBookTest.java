/*
 * Opens a book with three chapters, pages onto the pay panel and taps its whole-book card. The
 * purchase alert that follows is confirmed through its positive button. The waiting chapter must
 * then open, and the server's chapter list must show isCharge false on every entry.
 */
package com.tormelin.bookread.text;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import host.Host;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The whole-book card of the pay panel buys every chapter at the server and opens the one waiting. */
public class ReaderWholeBookTest extends ReaderTestBase {
    @Test
    public void wholeBookBuyBuysEveryChapter() throws Exception {
        TextViewerActivity reader = openFromStore("The Lighthouse Keeper");
        assertTrue(showsText(reader, "The lamp was lit at six"));
        key(reader, KeyEvent.KEYCODE_DPAD_RIGHT);
        View panel = payPanel(reader);
        // a three-chapter book gets the exposed card
        assertTrue(Host.runUntil(() -> find(panel, "The whole book") != null, 5_000));
        Host.onMain(() -> clickable(find(panel, "The whole book")).performClick());
        // The alert comes up after the tap rather than during it, so the latest dialog is polled
        // until it is showing before its button is pressed.
        assertTrue("the purchase alert asks", Host.runUntil(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing();
        }, 10_000));
        Host.onMain(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        assertTrue("the waiting chapter opens", showsText(reader, "On the third day a letter arrived"));
        com.alibaba.fastjson.JSONArray chapters = ask("10301&BookId=1001&PageIndex=1").getJSONArray("chapterList");
        // The loop covers every chapter, the free first one included, so a buy that unlocked only
        // the waiting chapter fails here.
        for (int i = 0; i < chapters.size(); i++) {
            assertFalse("chapter " + (i + 1) + " is bought", chapters.getJSONObject(i).getBooleanValue("isCharge"));
        }
    }
}
