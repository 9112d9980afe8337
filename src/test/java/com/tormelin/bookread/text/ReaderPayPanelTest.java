/*
 * Reads the second chapter's price from the server, opens the book and turns to that chapter, then
 * checks the panel's price and balance lines. Buying must open the chapter, hide the panel and
 * take exactly the price off the balance, and a later visit must skip the panel.
 */
package com.tormelin.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import com.tormelin.R;
import host.Host;
import org.junit.Test;

/** A paid chapter shows its pay panel; buying it with coins opens it, on the server too. */
public class ReaderPayPanelTest extends ReaderTestBase {
    @Test
    public void paidChapterShowsPriceAndBalanceAndBuyingOpensIt() throws Exception {
        // Entry 1 of the chapter list is the second chapter, the one the right key turns to;
        // reading its price first lets the expected hint match whatever the server holds.
        int price = ask("10301&BookId=1001&PageIndex=1").getJSONArray("chapterList").getJSONObject(1).getIntValue("price");
        int coins = coins();
        TextViewerActivity reader = openFromStore("The Lighthouse Keeper");
        assertTrue(showsText(reader, "The lamp was lit at six"));
        key(reader, KeyEvent.KEYCODE_DPAD_RIGHT);
        View panel = payPanel(reader);
        assertEquals("Chapter 2 The Letter: " + price + " coins", ((TextView) panel.findViewById(R.id.unlock_hint)).getText().toString());
        assertTrue(((TextView) panel.findViewById(R.id.balance)).getText().toString().startsWith("Balance: 0 coins, " + coins + " gift coins"));

        Host.onMain(() -> clickable(find(panel, "Buy this chapter")).performClick());
        assertTrue("the chapter opens", showsText(reader, "On the third day a letter arrived"));
        assertFalse(reader.halfPayPanel.isVisible());
        assertEquals(coins - price, coins());

        // Going back and then forward again checks that the purchase is remembered for the
        // chapter, not only for the page already shown.
        key(reader, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(showsText(reader, "forty years."));
        key(reader, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue("a second visit opens it", showsText(reader, "On the third day a letter arrived"));
        assertFalse("without the panel", reader.halfPayPanel.isVisible());
    }
}
