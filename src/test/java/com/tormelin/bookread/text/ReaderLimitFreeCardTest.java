/*
 * Turns from the free first chapter to a locked one, where the pay panel comes up and the server's
 * limit-free card dialog is found by its fragment tag. Claiming the card must show the next
 * chapter's text and hide the half pay panel. The coin count must stay as it was before the turn.
 * The server's chapter list, asked for page index 1, must report the second chapter as not
 * charged.
 */
package com.tormelin.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.tormelin.bookread.text.rewards.LimitFreeCardDialog;
import host.Host;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;

/** The server's limit-free card, offered on a locked chapter and claimed, opens the chapter free. */
public class ReaderLimitFreeCardTest extends ReaderTestBase {
    @Test
    public void claimedFreeCardOpensThePaidChapter() throws Exception {
        TextViewerActivity reader = openFromStore("The Lighthouse Keeper");
        assertTrue(showsText(reader, "The lamp was lit at six"));
        // The balance is read before the turn so the last checks can prove that the claim spent
        // nothing.
        int coins = coins();
        key(reader, KeyEvent.KEYCODE_DPAD_RIGHT);
        payPanel(reader);
        AtomicReference<LimitFreeCardDialog> card = new AtomicReference<>();
        assertTrue("the server's card is offered", Host.runUntil(() -> {
            Fragment shown = reader.getSupportFragmentManager().findFragmentByTag(LimitFreeCardDialog.TAG);
            // The dialog is taken only once its view binding exists, because the claim button is
            // read from that binding next.
            if (shown instanceof LimitFreeCardDialog && ((LimitFreeCardDialog) shown).viewHolder.binding != null) {
                card.set((LimitFreeCardDialog) shown);
            }
            return card.get() != null;
        }, 10_000));
        TextView claim = card.get().viewHolder.binding.btn;
        assertEquals("Claim the free card", claim.getText().toString());
        Host.onMain(claim::performClick);

        assertTrue("the chapter opens", showsText(reader, "On the third day a letter arrived"));
        assertFalse(reader.halfPayPanel.isVisible());
        assertEquals("no coins were spent", coins, coins());
        assertFalse("the server lets it be read free", ask("10301&BookId=1001&PageIndex=1")
                .getJSONArray("chapterList").getJSONObject(1).getBooleanValue("isCharge"));
    }
}
