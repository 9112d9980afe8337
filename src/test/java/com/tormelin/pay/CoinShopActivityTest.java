/*
 * Walks a signed-in user with shop type 1 from the personal tab's recharge button into
 * CoinShopActivity, then pays the same item twice. Setup signs in and sets the shop type before
 * any screen opens, and teardown clears the static paid flag so the next test starts unpaid. The
 * first payment ends in the result dialog and is cancelled, leaving the balance at 0. After
 * setPaidForTest(true), the second payment credits 550 coins, as reported by the server's pay
 * record.
 */
package com.tormelin.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.changdupay.util.PayUtils;
import com.tormelin.R;
import com.tormelin.pay.shop.CoinShopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import host.Host;
import server.StubServer;

/**
 * Job: the coin shop of a user of shop type 1. The personal tab's recharge opens CoinShopActivity
 * with the server's items (3707); an item tapped is paid on the pay screen against the billing
 * stand-in, and the pay button with nothing chosen asks for an item.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class CoinShopActivityTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = PaySteps.startSignedIn();
        // Set before tapRecharge runs, because the test asserts which screen the recharge button
        // asks for.
        server.setShopType(1);
    }

    @After
    public void stop() {
        // The paid flag is static, so it is reset here even when the test fails halfway.
        PayUtils.setPaidForTest(false);
        server.stop();
    }

    @Test
    public void nothingChosenAsksUnpaidLeavesCoinsPaidCreditsThem() throws Exception {
        Intent intent = PaySteps.tapRecharge();
        assertEquals(CoinShopActivity.class.getName(), intent.getComponent().getClassName());
        AtomicReference<CoinShopActivity> shop = new AtomicReference<>();
        // setup() drives the activity through create, start and resume on the main thread, so it
        // begins loading its items.
        Host.onMain(() -> shop.set(Robolectric.buildActivity(CoinShopActivity.class, intent).setup().get()));
        AtomicReference<RecyclerView> grid = new AtomicReference<>();
        // The view is looked up again on every round until the list holds exactly three children,
        // one per server item, or 5 s pass.
        assertTrue("the server's items", Host.runUntil(() -> {
            grid.set(shop.get().findViewById(R.id.coin_bundle_list));
            return grid.get() != null && grid.get().getChildCount() == 3;
        }, 5000));
        assertTrue(PaySteps.hasText(grid.get(), "550 coins"));

        // Pressing pay with no item chosen only raises a toast, which the next line reads.
        Host.onMain(() -> shop.get().findViewById(R.id.coin_shop_pay).performClick());
        assertEquals("choose a item pay", ShadowToast.getTextOfLatestToast());

        // 550 coins, paid with the page's pay way (Google Play); the billing stand-in answers unpaid
        ActivityController<ThirdPayActivity> pay = PaySteps.startPay(grid.get().getChildAt(1));
        PaySteps.checkout(pay);
        DialogFragment result = PaySteps.waitForResultDialog(pay.get());
        // Cancelling the result dialog abandons the unpaid order; the pay screen must finish
        // within 3 s with the balance still 0.
        Host.onMain(() -> result.getDialog().findViewById(R.id.btn_cancel).performClick());
        assertTrue("leaving the payment closes the pay screen", Host.runUntil(() -> pay.get().isFinishing(), 3000));
        assertEquals(0, server.pay.coinsOf());

        PayUtils.setPaidForTest(true);
        // The same second child is tapped again; startPay itself waits 1100 ms so this start is
        // not ignored.
        ActivityController<ThirdPayActivity> paid = PaySteps.startPay(grid.get().getChildAt(1));
        PaySteps.checkout(paid);
        assertTrue("a paid order ends the pay screen", Host.runUntil(() -> paid.get().isFinishing(), 5000));
        // The 550 coins appear only on this paid run; the unpaid run above left 0.
        assertEquals(550, server.pay.coinsOf());
    }
}
