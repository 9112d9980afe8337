/*
 * Reaches VipMember2Activity from the VIP tab's member button, checks the server's cards and the
 * empty-card message, then buys the second card with billing set to paid. The flow is:
 * openRecharge, switch to the VIP tab, wait until go_vip has a tag, tap it, then build the started
 * activity from its intent. Next it chooses a card and calls startPay on the buy button, then
 * checkout. The pay intent must name cardplus30, and once the pay screen finishes the message must
 * show the card and the server must hold 600 coins.
 */
package com.tormelin.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.changdupay.util.PayUtils;
import com.tormelin.R;
import com.tormelin.mvp.vipMember2.VipMember2Activity;
import com.tormelin.pay.vip.VipSubscribeActivity;
import com.tormelin.slide.MoneyActivityGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.atomic.AtomicReference;

import host.Host;
import server.StubServer;

/**
 * Job: the member card screen. The VIP page's member button opens it; it shows the user's card and
 * the server's cards, and pays the chosen one through the pay screen.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class VipMemberCardTest {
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
    public void memberCardScreenShowsTheCardAndPaysTheChosenOne() throws Exception {
        MoneyActivityGroup group = PaySteps.openRecharge();
        Host.pause(850);
        Host.onMain(() -> group.findViewById(R.id.tab_vip).performClick());
        assertTrue(Host.runUntil(() -> group.getCurrentActivity() instanceof VipSubscribeActivity, 3000));
        Activity vip = group.getCurrentActivity();
        // The member button is tapped only after it has a tag, for up to 5 s; an untagged button
        // is never tapped.
        assertTrue(Host.runUntil(() -> vip.findViewById(R.id.go_vip).getTag() != null, 5000));

        // the VIP page's member button opens the member card screen with the server's cards
        Host.onMain(() -> vip.findViewById(R.id.go_vip).performClick());
        // The member screen is not launched on its own; its intent is taken from the queue and
        // built with setup() just below.
        Intent open = PaySteps.nextStarted();
        assertEquals(VipMember2Activity.class.getName(), open.getComponent().getClassName());
        AtomicReference<VipMember2Activity> screen = new AtomicReference<>();
        Host.onMain(() -> screen.set(Robolectric.buildActivity(VipMember2Activity.class, open).setup().get()));
        VipMember2Activity member = screen.get();
        RecyclerView cards = member.findViewById(R.id.orders);
        assertTrue("the server's cards", Host.runUntil(() -> PaySteps.hasText(cards, "Sign card plus 30 days"), 5000));
        // Before any purchase the screen reports that the user has no member card.
        assertEquals("No member card yet", text(member, R.id.message));

        // choose the plus card: its remark shows under it; buy it with billing paying
        Host.onMain(() -> cards.getChildAt(1).performClick());
        // After index 1, the second card, is chosen, its remark must appear in desc and mention 30
        // days.
        assertTrue(Host.runUntil(() -> text(member, R.id.desc).contains("30 days"), 3000));
        // The paid flag is turned on after the choice and before the pay screen starts, so this
        // checkout ends paid.
        PayUtils.setPaidForTest(true);
        ActivityController<ThirdPayActivity> pay = PaySteps.startPay(member.findViewById(R.id.buy));
        // The pay intent in URI form must contain cardplus30, which confirms that the chosen card
        // is the one ordered, not the first in the list.
        assertTrue(pay.getIntent().toUri(0).contains("cardplus30"));
        PaySteps.checkout(pay);
        // Waits for the pay screen to finish before reading the member screen's message.
        assertTrue(Host.runUntil(() -> pay.get().isFinishing(), 5000));
        assertTrue("the screen shows the card", Host.runUntil(() -> text(member, R.id.message).startsWith("Card valid until"), 5000));
        // The server's balance after the purchase must be exactly 600 coins.
        assertEquals(600, server.pay.coinsOf());
    }

    /**
     * Assumes the view is a TextView; any other view type or a missing id makes this throw.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
