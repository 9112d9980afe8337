package com.tormelin.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import com.tormelin.R;
import com.tormelin.pay.ThirdPayActivity;
import com.tormelin.returnpush.ReturnPushCardDialog;
import host.Host;
import org.junit.Before;
import org.junit.Test;

/**
 * Job: the return-push card offer. With no coin item on sale, the reward tasks the reader asks
 * after a reward push hold a card offer; leaving the book shows it. Closing it leaves the reader with
 * nothing paid; its buy button runs the pay screen for the card, where the billing stand-in answers
 * unpaid and the offer stays.
 */
public class ReturnPushCardOfferTest extends ReaderTestBase {
    @Before
    @Override
    public void launch() throws Exception {
        saveLogin();
        super.launch();
        for (String coin : new String[]{"coin100", "coin550", "coin1200"}) {
            server.pay.stopSelling(coin);
        }
    }

    @Test
    public void closingLeavesUnpaidAndBuyingRunsThePayScreen() throws Exception {
        int coins = coins();
        TextViewerActivity reader = openFromStore("Paper Gardens");
        assertTrue(showsText(reader, "The pressed flower crumbled"));
        View offer = offerOnLeaving(reader, ReturnPushCardDialog.cardTag);
        assertTrue("the server's cheapest card", find(offer, "Welcome back: Sign card 30 days, 300 coins and 300 gift coins") != null);
        assertTrue("its sale's countdown", offer.findViewById(R.id.countdown).isShown());
        Host.onMain(() -> offer.findViewById(R.id.close_im).performClick());
        assertTrue("closing the offer leaves the book", Host.runUntil(reader::isFinishing, 5_000));
        assertEquals("nothing paid", coins, coins());

        TextViewerActivity again = openFromStore("Paper Gardens");
        assertTrue(showsText(again, "The pressed flower crumbled"));
        View offer2 = offerOnLeaving(again, ReturnPushCardDialog.cardTag);
        assertTrue(Host.runUntil(() -> report.ReportUploader.getInstance().getUserId() > 0, 10_000));
        Host.onMain(() -> offer2.findViewById(R.id.btn_buy).performClick());

        Intent started = nextStarted(ThirdPayActivity.class);
        Bundle extras = started.getExtras();
        assertTrue("the pay screen sells the card",
                extras.keySet().stream().anyMatch(k -> "card30".equals(String.valueOf(extras.get(k)))));
        checkoutUnpaid(started);
        assertFalse("unpaid: the offer stays over the book", again.isFinishing());
        assertEquals("unpaid: the coins stay", coins, coins());
    }
}
