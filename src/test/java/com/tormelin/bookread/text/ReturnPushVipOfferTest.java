package com.tormelin.bookread.text;

import static org.junit.Assert.assertFalse;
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
import com.tormelin.returnpush.ReturnPushVipDialog;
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
 * Job: the return-push VIP offer. A reader with coins to spare who is no member gets the server's
 * cheapest VIP plan in the reward tasks after a reward push; leaving the book shows it. Its buy
 * button opens the pay screen, where the billing stand-in answers unpaid and the offer stays;
 * closing it leaves the book with nothing paid.
 */
public class ReturnPushVipOfferTest extends ReaderTestBase {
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
    public void buyingUnpaidKeepsTheOfferAndClosingLeavesUnpaid() throws Exception {
        server.setCoins(1000, 0);
        TextViewerActivity reader = openFromStore("Paper Gardens");
        assertTrue(showsText(reader, "The pressed flower crumbled"));
        Host.onMain(() -> LocalBroadcastManager.getInstance(reader)
                .sendBroadcast(new Intent(BookReadReceiver.ACTION_CHAPTER_REWARD)));
        assertTrue("the reward tasks hold the offer", Host.runUntil(() -> reader.returnPush != null, 10_000));
        key(reader, KeyEvent.KEYCODE_BACK);
        AtomicReference<DialogFragment> offer = new AtomicReference<>();
        assertTrue("the VIP offer shows", Host.runUntil(() -> {
            offer.set((DialogFragment) reader.getSupportFragmentManager().findFragmentByTag(ReturnPushVipDialog.TAG));
            return offer.get() != null && offer.get().getDialog() != null && offer.get().getDialog().isShowing();
        }, 5_000));
        View view = offer.get().getView();
        assertTrue("the server's cheapest plan", find(view, "VIP 30 days") != null);

        assertTrue(Host.runUntil(() -> report.ReportUploader.getInstance().getUserId() > 0, 10_000));
        Host.onMain(() -> view.findViewById(R.id.btn_buy).performClick());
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
        assertTrue("unpaid: the offer stays", offer.get().getDialog().isShowing() && !reader.isFinishing());

        Host.onMain(() -> view.findViewById(R.id.close_im).performClick());
        assertTrue("closing the offer leaves the book", Host.runUntil(reader::isFinishing, 5_000));
        assertFalse("nothing paid", server.pay.isVipNow());
    }
}
