package com.tormelin.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import account.ReportRecord;
import com.tormelin.R;
import com.tormelin.pay.ThirdPayActivity;
import com.tormelin.pay.ThirdResultDialog;
import com.tormelin.returnpush.ReturnPushCardDialog;
import com.tormelin.zone.sessionmanage.SessionManager;
import host.Host;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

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
        Host.onMain(() -> {
            shelf.BookShelfManager.open(RuntimeEnvironment.getApplication());
            ReportRecord login = new ReportRecord();
            login.userId = 100001L;
            login.account = "reader100001";
            SessionManager.save(login);
        });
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
        View offer = offerOnLeaving(reader);
        assertTrue("the server's cheapest card", find(offer, "Welcome back: Sign card 30 days, 300 coins and 300 gift coins") != null);
        assertTrue("its sale's countdown", offer.findViewById(R.id.countdown).isShown());
        Host.onMain(() -> offer.findViewById(R.id.close_im).performClick());
        assertTrue("closing the offer leaves the book", Host.runUntil(reader::isFinishing, 5_000));
        assertEquals("nothing paid", coins, coins());

        TextViewerActivity again = openFromStore("Paper Gardens");
        assertTrue(showsText(again, "The pressed flower crumbled"));
        View offer2 = offerOnLeaving(again);
        assertTrue(Host.runUntil(() -> report.ReportUploader.getInstance().getUserId() > 0, 10_000));
        Host.onMain(() -> offer2.findViewById(R.id.btn_buy).performClick());

        Intent started = nextStarted(ThirdPayActivity.class);
        Bundle extras = started.getExtras();
        assertTrue("the pay screen sells the card",
                extras.keySet().stream().anyMatch(k -> "card30".equals(String.valueOf(extras.get(k)))));
        AtomicReference<ActivityController<ThirdPayActivity>> pay = new AtomicReference<>();
        Host.onMain(() -> pay.set(Robolectric.buildActivity(ThirdPayActivity.class, started).setup()));
        assertTrue("the checkout page opens", Host.runUntil(() -> {
            Intent next = Shadows.shadowOf(pay.get().get()).getNextStartedActivity();
            return next != null && next.getDataString() != null && next.getDataString().contains("/pay/checkout?order=");
        }, 5_000));
        Host.onMain(() -> pay.get().pause().resume());
        assertTrue("unpaid: the pay screen's result dialog asks", Host.runUntil(() -> {
            DialogFragment result = (DialogFragment) pay.get().get().getSupportFragmentManager()
                    .findFragmentByTag(ThirdResultDialog.TAG);
            return result != null && result.getDialog() != null && result.getDialog().isShowing();
        }, 5_000));
        assertFalse("unpaid: the offer stays over the book", again.isFinishing());
        assertEquals("unpaid: the coins stay", coins, coins());
    }

    /** A reward push, then back: the card offer the server's reward tasks held shows over the reader. */
    private static View offerOnLeaving(TextViewerActivity reader) throws Exception {
        Host.onMain(() -> LocalBroadcastManager.getInstance(reader)
                .sendBroadcast(new Intent(BookReadReceiver.ACTION_CHAPTER_REWARD)));
        assertTrue("the reward tasks hold the offer", Host.runUntil(() -> reader.returnPush != null, 10_000));
        key(reader, KeyEvent.KEYCODE_BACK);
        AtomicReference<View> shown = new AtomicReference<>();
        assertTrue("the card offer shows", Host.runUntil(() -> {
            DialogFragment offer = (DialogFragment) reader.getSupportFragmentManager()
                    .findFragmentByTag(ReturnPushCardDialog.cardTag);
            shown.set(offer == null || offer.getDialog() == null || !offer.getDialog().isShowing() ? null : offer.getView());
            return shown.get() != null;
        }, 5_000));
        return shown.get();
    }
}
