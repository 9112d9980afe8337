/*
 * Checks that a purchase the server refuses keeps the paid chapter locked, leaves the first
 * chapter's page in place and shows the server's refusal text in the pay panel.
 */
package com.tormelin.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import com.tormelin.R;
import host.Host;
import org.junit.Test;

/** The server refuses the buy: the chapter stays locked and the pay panel shows the server's message. */
public class ReaderPayErrorTest extends ReaderTestBase {
    @Test
    public void refusedBuyKeepsTheChapterLockedAndShowsTheMessage() throws Exception {
        TextViewerActivity reader = openFromStore("The Lighthouse Keeper");
        assertTrue(showsText(reader, "The lamp was lit at six"));
        key(reader, KeyEvent.KEYCODE_DPAD_RIGHT);
        View panel = payPanel(reader);
        // The balance changes only after the panel is open, so the panel was drawn with the
        // earlier balance and the refusal comes from the server; coins() must still read 1 at the
        // end.
        server.setCoins(0, 1); // spent elsewhere meanwhile
        Host.onMain(() -> clickable(find(panel, "Buy this chapter")).performClick());
        TextView message = panel.findViewById(R.id.thank);
        assertTrue("the panel shows the server's message", Host.runUntil(() ->
                message.getVisibility() == View.VISIBLE && message.getText().toString().startsWith("Not enough coins"), 10_000));
        assertTrue(reader.halfPayPanel.isVisible() && reader.payChapter.isLocked());
        assertTrue(reader.textDraw.getPageText().contains("The lamp was lit at six"));
        assertEquals(1, coins());
    }
}
