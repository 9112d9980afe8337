package com.tormelin.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import account.ReportRecord;
import com.tormelin.R;
import com.tormelin.pay.ThirdPayActivity;
import com.tormelin.pay.ThirdResultDialog;
import com.tormelin.returnpush.ReturnPushCoinDialog;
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
 * Job: the return-push coin offer. A reward push makes the reader ask the server for its reward
 * tasks, whose answer holds a coin offer; leaving the book shows it. Closing it leaves the reader
 * with nothing paid; its buy button opens the pay screen, where the billing stand-in answers unpaid.
 */
public class ReturnPushOfferTest extends ReaderTestBase {
    /** The user signed in to the server's account on an earlier run: the pay screen needs one. */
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
    }

    @Test
    public void closingLeavesUnpaidAndBuyingRunsThePayScreen() throws Exception {
        int coins = coins();
        TextViewerActivity reader = openFromStore("Paper Gardens");
        assertTrue(showsText(reader, "The pressed flower crumbled"));
        View offer = offerOnLeaving(reader);
        assertTrue("the server's smallest coin item", find(offer, "100 coins") != null);
        Host.onMain(() -> offer.findViewById(R.id.close_im).performClick());
        assertTrue("closing the offer leaves the book", Host.runUntil(reader::isFinishing, 5_000));
        assertEquals("nothing paid", coins, coins());

        TextViewerActivity again = openFromStore("Paper Gardens");
        assertTrue(showsText(again, "The pressed flower crumbled"));
        View offer2 = offerOnLeaving(again);
        assertTrue(Host.runUntil(() -> report.ReportUploader.getInstance().getUserId() > 0, 10_000));
        Host.onMain(() -> offer2.findViewById(R.id.btn_buy).performClick());

        // the pay screen starts with Google Play; its order's checkout opens, the user comes back unpaid
        Intent started = nextStarted(ThirdPayActivity.class);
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
        assertTrue("buying closes the offer and leaves the book", again.isFinishing());
        assertEquals("unpaid: the coins stay", coins, coins());
    }

    /** A reward push, then back: the offer the server's reward tasks held shows over the reader. */
    private static View offerOnLeaving(TextViewerActivity reader) throws Exception {
        Host.onMain(() -> LocalBroadcastManager.getInstance(reader)
                .sendBroadcast(new Intent(BookReadReceiver.ACTION_CHAPTER_REWARD)));
        assertTrue("the reward tasks hold the offer", Host.runUntil(() -> reader.returnPush != null, 10_000));
        key(reader, KeyEvent.KEYCODE_BACK);
        AtomicReference<View> shown = new AtomicReference<>();
        assertTrue("the coin offer shows", Host.runUntil(() -> {
            DialogFragment offer = (DialogFragment) reader.getSupportFragmentManager()
                    .findFragmentByTag(ReturnPushCoinDialog.TAG);
            shown.set(offer == null || offer.getDialog() == null || !offer.getDialog().isShowing() ? null : offer.getView());
            return shown.get() != null;
        }, 5_000));
        return shown.get();
    }
}
