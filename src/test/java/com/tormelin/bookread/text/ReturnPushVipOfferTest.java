package com.tormelin.bookread.text;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.tormelin.R;
import com.tormelin.pay.ThirdPayActivity;
import com.tormelin.returnpush.ReturnPushVipDialog;
import host.Host;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;

/**
 * Job: the return-push VIP offer. A reader with coins to spare who is no member gets the server's
 * cheapest VIP plan in the reward tasks after a reward push; leaving the book shows it. Its buy
 * button opens the pay screen, where the billing stand-in answers unpaid and the offer stays;
 * closing it leaves the book with nothing paid.
 */
public class ReturnPushVipOfferTest extends ReaderTestBase {
    @Before
    @Override
    public void launch() throws Exception {
        saveLogin();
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
        checkoutUnpaid(started);
        assertTrue("unpaid: the offer stays", offer.get().getDialog().isShowing() && !reader.isFinishing());

        Host.onMain(() -> view.findViewById(R.id.close_im).performClick());
        assertTrue("closing the offer leaves the book", Host.runUntil(reader::isFinishing, 5_000));
        assertFalse("nothing paid", server.pay.isVipNow());
    }
}
