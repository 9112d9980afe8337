package com.tormelin.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.changdupay.util.PayUtils;
import com.tormelin.R;
import com.tormelin.pay.money.MoneyPickActivity;
import com.tormelin.slide.MoneyActivityGroup;
import com.tormelin.zone.sessionmanage.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import server.StubServer;

/**
 * Job: the coin shop. From the personal tab's recharge button the recharge tabs open on the coin
 * page with the server's items; paying runs the pay screen against the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class CoinShopTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = PaySteps.startSignedIn();
    }

    @After
    public void stop() {
        PayUtils.setPaidForTest(false);
        server.stop();
    }

    @Test
    public void refusedAndUnpaidLeaveCoinsAndPaidCreditsThem() throws Exception {
        MoneyPickActivity page = openCoinPage();
        RecyclerView grid = page.findViewById(R.id.choosemoney_gridview);
        assertTrue("the server's items", Host.runUntil(() -> grid.getChildCount() == 3, 5000));
        assertTrue(PaySteps.hasText(grid, "550 coins"));

        // an item the shop stopped selling meanwhile: the server refuses the order
        server.pay.stopSelling("coin100");
        ActivityController<ThirdPayActivity> refused = pay(page, grid, 0);
        assertTrue("the refused order ends the pay screen", Host.runUntil(() -> refused.get().isFinishing(), 5000));
        assertEquals(page.getString(R.string.ipay_pay_failed), ShadowToast.getTextOfLatestToast());

        // pick 550 coins and pay with Google Play; the billing stand-in answers unpaid
        ActivityController<ThirdPayActivity> pay = pay(page, grid, 1);
        PaySteps.checkout(pay);
        DialogFragment result = PaySteps.waitForResultDialog(pay.get());
        Host.onMain(() -> result.getDialog().findViewById(R.id.btn_cancel).performClick());
        assertTrue("leaving the payment closes the pay screen", Host.runUntil(() -> pay.get().isFinishing(), 3000));
        assertEquals(0, server.pay.coinsOf());

        // the same item again, now that billing pays
        PayUtils.setPaidForTest(true);
        ActivityController<ThirdPayActivity> paid = pay(page, grid, 1);
        PaySteps.checkout(paid);
        assertTrue("a paid order ends the pay screen", Host.runUntil(() -> paid.get().isFinishing(), 5000));
        assertEquals(550, server.pay.coinsOf());
        // the main screen reloads the user, whose balance the personal tab shows
        assertTrue(Host.runUntil(() -> SessionManager.getSession().getMoney() == 550, 5000));
    }

    /** The coin tab of the recharge tabs. */
    private static MoneyPickActivity openCoinPage() throws Exception {
        MoneyActivityGroup group = PaySteps.openRecharge();
        assertTrue(Host.runUntil(() -> group.getCurrentActivity() instanceof MoneyPickActivity, 3000));
        return (MoneyPickActivity) group.getCurrentActivity();
    }

    /** Taps the item, then Google Play. */
    private static ActivityController<ThirdPayActivity> pay(MoneyPickActivity page, RecyclerView grid, int item)
            throws Exception {
        Host.onMain(() -> grid.getChildAt(item).performClick());
        Host.pause(550); // taps on one button closer than 500 ms are dropped
        return PaySteps.startPay(page.findViewById(R.id.panel_pay_google));
    }
}
