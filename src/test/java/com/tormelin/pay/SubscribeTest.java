/*
 * Opens the recharge tabs as a signed-in user, then moves to the VIP tab and afterwards the sign
 * card tab, paying one plan on each with billing set to paid. Both payments go through
 * PaySteps.startPay and checkout. Each page must then update its describe text, and the server's
 * pay record is checked for VIP status and for coins. The paid flag is set once, after
 * openRecharge, and cleared in teardown.
 */
package com.tormelin.pay;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.changdupay.util.PayUtils;
import com.tormelin.R;
import com.tormelin.pay.sign.SignSubscribeActivity;
import com.tormelin.pay.vip.VipSubscribeActivity;
import com.tormelin.slide.MoneyActivityGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import host.Host;
import server.StubServer;

/**
 * Job: VIP and sign card subscriptions. The recharge tabs' VIP and sign card pages show the
 * server's plans as cards; a paid plan shows as the user's membership or card.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class SubscribeTest {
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
    public void vipAndSignCardPlansArePaidThroughThePayScreen() throws Exception {
        MoneyActivityGroup group = PaySteps.openRecharge();
        // Set before any plan is tapped, so both checkouts below end paid.
        PayUtils.setPaidForTest(true);

        // VIP tab: a tap on a plan pays for it
        Host.pause(850);
        // The pause just above spaces this tap from the earlier tab tap.
        Host.onMain(() -> group.findViewById(R.id.tab_vip).performClick());
        assertTrue(Host.runUntil(() -> group.getCurrentActivity() instanceof VipSubscribeActivity, 3000));
        // The group hosts each tab page as its current activity, so the page's views are looked up
        // in that embedded activity, not in the group.
        Activity vip = group.getCurrentActivity();
        RecyclerView plans = vip.findViewById(R.id.sign_cards);
        // Waits until the VIP plans have loaded into the list before the empty-membership text is
        // checked.
        assertTrue("the server's VIP plans", Host.runUntil(() -> PaySteps.hasText(plans, "VIP 30 days"), 5000));
        assertTrue(PaySteps.hasText(vip.findViewById(R.id.describe), "Not a member yet"));
        // On the VIP page, tapping a plan card starts the pay screen directly; no separate pay
        // button is used.
        ActivityController<ThirdPayActivity> pay = PaySteps.startPay(plans.getChildAt(0));
        PaySteps.checkout(pay);
        // This step does not wait for the pay screen to finish; it waits for the describe text to
        // switch to the membership date.
        assertTrue("the page shows the membership", Host.runUntil(() -> text(vip, R.id.describe).startsWith("VIP until"), 5000));
        assertTrue(server.pay.isVipNow());

        // sign card tab: choose a card, then pay with Google Play
        Host.pause(850);
        Host.onMain(() -> group.findViewById(R.id.tab_sub).performClick());
        assertTrue(Host.runUntil(() -> group.getCurrentActivity() instanceof SignSubscribeActivity, 3000));
        Activity sign = group.getCurrentActivity();
        RecyclerView cards = sign.findViewById(R.id.sign_cards);
        assertTrue("the server's cards", Host.runUntil(() -> PaySteps.hasText(cards, "Sign card 30 days"), 5000));
        // On the sign card page a tap only chooses the card, and the pay panel below then starts
        // the payment.
        Host.onMain(() -> cards.getChildAt(0).performClick());
        ActivityController<ThirdPayActivity> card = PaySteps.startPay(sign.findViewById(R.id.panel_pay_google));
        PaySteps.checkout(card);
        assertTrue("the page shows the card", Host.runUntil(() -> text(sign, R.id.describe).startsWith("Sign card valid until"), 5000));
        // After the card is paid for, the server's pay record must show a balance of exactly 300
        // coins.
        assertTrue("the card's coins", server.pay.coinsOf() == 300);
    }

    /**
     * Assumes the view is a TextView; a missing id or a different view type makes the cast or call
     * throw.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
