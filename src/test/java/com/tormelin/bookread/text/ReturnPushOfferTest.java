package com.tormelin.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import com.tormelin.R;
import com.tormelin.pay.ThirdPayActivity;
import com.tormelin.returnpush.ReturnPushCoinDialog;
import host.Host;
import org.junit.Before;
import org.junit.Test;

/**
 * Job: the return-push coin offer. A reward push makes the reader ask the server for its reward
 * tasks, whose answer holds a coin offer; leaving the book shows it. Closing it leaves the reader
 * with nothing paid; its buy button opens the pay screen, where the billing stand-in answers unpaid.
 */
public class ReturnPushOfferTest extends ReaderTestBase {
    @Before
    @Override
    public void launch() throws Exception {
        saveLogin();
        super.launch();
    }

    @Test
    public void closingLeavesUnpaidAndBuyingRunsThePayScreen() throws Exception {
        int coins = coins();
        TextViewerActivity reader = openFromStore("Paper Gardens");
        assertTrue(showsText(reader, "The pressed flower crumbled"));
        View offer = offerOnLeaving(reader, ReturnPushCoinDialog.TAG);
        assertTrue("the server's smallest coin item", find(offer, "100 coins") != null);
        Host.onMain(() -> offer.findViewById(R.id.close_im).performClick());
        assertTrue("closing the offer leaves the book", Host.runUntil(reader::isFinishing, 5_000));
        assertEquals("nothing paid", coins, coins());

        TextViewerActivity again = openFromStore("Paper Gardens");
        assertTrue(showsText(again, "The pressed flower crumbled"));
        View offer2 = offerOnLeaving(again, ReturnPushCoinDialog.TAG);
        assertTrue(Host.runUntil(() -> report.ReportUploader.getInstance().getUserId() > 0, 10_000));
        Host.onMain(() -> offer2.findViewById(R.id.btn_buy).performClick());

        // the pay screen starts with Google Play; its order's checkout opens, the user comes back unpaid
        Intent started = nextStarted(ThirdPayActivity.class);
        checkoutUnpaid(started);
        assertTrue("buying closes the offer and leaves the book", again.isFinishing());
        assertEquals("unpaid: the coins stay", coins, coins());
    }
}
