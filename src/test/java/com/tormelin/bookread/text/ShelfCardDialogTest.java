/*
 * Checks the card offer that the main screen opens for a chargealert nd action. The action's data
 * is built from the server's return-push charge info while the app is logged in and the three coin
 * items are off sale. The test shows the dialog, closes it and shows it again. It taps buy and
 * checks that the pay screen receives the card and that the coin count is unchanged. Last, it
 * saves the main screen's state and fires a payment-completed event, which must close the dialog
 * without throwing. show() is the shared step: it dispatches the action and polls the fragment
 * manager until the dialog is visible.
 */
package com.tormelin.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import com.alibaba.fastjson.JSONObject;
import com.changdupay.event.PayEventBroadcaster;
import com.tormelin.R;
import com.tormelin.pay.ThirdPayActivity;
import com.tormelin.shelfpop.ShelfCardDialog;
import host.Host;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;

/**
 * Job: the shelf's card offer, opened on the main screen by the chargealert nd action, with
 * the server's card offer as its data. Closing hides it; its buy button runs
 * the pay screen for the card, where the billing stand-in answers unpaid and the offer stays.
 */
public class ShelfCardDialogTest extends ReaderTestBase {
    @Before
    @Override
    public void launch() throws Exception {
        // The login is saved before the base launch, so the app starts already signed in.
        saveLogin();
        super.launch();
        for (String coin : new String[]{"coin100", "coin550", "coin1200"}) {
            server.pay.stopSelling(coin);
        }
    }

    @Test
    public void closingTellsTheHandlerAndBuyingRunsThePayScreen() throws Exception {
        JSONObject offer = ask("500431").getJSONObject("returnPush").getJSONObject("chargeInfo");
        // the action's data carries the card's sale on the card itself
        JSONObject card = offer.getJSONObject("cardInfo");
        // putAll copies every field of activeData onto the card itself, overwriting any same-named
        // keys, so the sale's fields also sit at the item's top level.
        card.putAll(card.getJSONObject("activeData"));
        // The action data carries four keys: the offer's title, the merged card as item, the
        // offer's payInfoList, and paySource fixed to "shelf".
        String data = new JSONObject().fluentPut("title", offer.get("title")).fluentPut("item", card)
                .fluentPut("payInfoList", offer.get("payInfoList")).fluentPut("paySource", "shelf").toJSONString();
        View shown = show(data);
        assertTrue("the server's card", find(shown, "Welcome back: Sign card 30 days, 300 coins and 300 gift coins") != null);
        assertTrue("its sale's countdown", shown.findViewById(R.id.countdown).isShown());
        Host.onMain(() -> shown.findViewById(R.id.close_im).performClick());
        // The view reference outlives the dialog, so its detachment from the window is what shows
        // the offer was hidden.
        assertTrue("closing hides the offer", Host.runUntil(() -> !shown.isAttachedToWindow(), 5_000));

        // Coins are read only after the first close, so the later comparison covers just the buy
        // attempt.
        int coins = coins();
        View again = show(data);
        // The buy tap waits for a positive user id from the report uploader, as the return-push
        // offer tests do before buying.
        assertTrue(Host.runUntil(() -> report.ReportUploader.getInstance().getUserId() > 0, 10_000));
        Host.onMain(() -> again.findViewById(R.id.btn_buy).performClick());
        Intent started = nextStarted(ThirdPayActivity.class);
        Bundle extras = started.getExtras();
        // The extra's key is not pinned down; any extra whose string value is card30 passes.
        assertTrue("the pay screen sells the card",
                extras.keySet().stream().anyMatch(k -> "card30".equals(String.valueOf(extras.get(k)))));
        // The pay screen is only recorded as started and never run, so the offer is still attached
        // at this point.
        assertTrue("unpaid: the offer stays", again.isAttachedToWindow());
        assertEquals("unpaid: the coins stay", coins, coins());

        // the payment goes through while the user is still in the payment app (the main screen saved its state)
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        // After onSaveInstanceState, a normal fragment commit throws IllegalStateException. The
        // payment event is fired in that state, and any throwable is caught so the test can assert
        // that none occurred instead of failing on the main thread.
        Host.onMain(() -> {
            try {
                new Instrumentation().callActivityOnSaveInstanceState(home, new Bundle());
                PayEventBroadcaster.notifyPayCompleted();
            } catch (Throwable e) {
                thrown.set(e);
            }
        });
        assertEquals("the paid offer closes without a crash", null, thrown.get());
        assertTrue(Host.runUntil(() -> !again.isAttachedToWindow(), 5_000));
    }

    private View show(String data) throws Exception {
        // The JSON is URL-encoded in UTF-8 so that its own &, = and parentheses cannot break the
        // action's type and data parameters.
        Host.onMain(() -> home.executeNdAction("ndaction:chargealert(type=card&data="
                + java.net.URLEncoder.encode(data, java.nio.charset.StandardCharsets.UTF_8) + ")"));
        AtomicReference<View> shown = new AtomicReference<>();
        assertTrue("the card offer shows", Host.runUntil(() -> {
            DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(ShelfCardDialog.TAG);
            // A fragment found by its tag still counts as not shown while it has no dialog or its
            // dialog is not showing; only then is its view handed back.
            shown.set(dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing() ? null : dialog.getView());
            return shown.get() != null;
        }, 5_000));
        return shown.get();
    }
}
