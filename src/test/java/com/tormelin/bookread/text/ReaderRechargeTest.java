package com.tormelin.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import host.Host;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Not enough coins: the pay panel offers a recharge, whose panel lists the server's recharge
 * items; the billing stand-in answers unpaid, so the coins stay and the chapter stays locked.
 */
public class ReaderRechargeTest extends ReaderTestBase {
    @Test
    public void rechargeIsUnpaidAndTheChapterStaysLocked() throws Exception {
        server.setCoins(0, 2);
        TextViewerActivity reader = openFromStore("The Lighthouse Keeper");
        assertTrue(showsText(reader, "The lamp was lit at six"));
        key(reader, KeyEvent.KEYCODE_DPAD_RIGHT);
        View panel = payPanel(reader);
        Host.onMain(() -> clickable(find(panel, "Recharge to read on")).performClick());

        assertTrue("the recharge panel lists the server's items", Host.runUntil(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && list(dialog) != null && list(dialog).getCount() == 3;
        }, 10_000));
        ListView items = list(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("100 coins, USD 0.99", items.getItemAtPosition(0));
        Host.onMain(() -> items.performItemClick(items.getChildAt(0), 0, 0));
        assertTrue("the panel says it was not paid", Host.runUntil(() ->
                org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()
                        .contains("did not go through"), 5_000));
        assertEquals(2, coins());
        assertTrue("the chapter stays locked", reader.halfPayPanel.isVisible() && reader.payChapter.isLocked());
    }

    private static ListView list(AlertDialog dialog) {
        return (ListView) find(dialog.getWindow().getDecorView(), ListView.class);
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
