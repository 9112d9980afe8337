package com.tormelin.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.changdupay.util.PayUtils;
import com.tormelin.R;
import com.tormelin.common.guide.GuideActivity;
import com.tormelin.home.Changdu;
import com.tormelin.mainutil.UserInfoManager;
import com.tormelin.mvp.personal2.Personal2Activity;
import com.tormelin.pay.money.MoneyPickActivity;
import com.tormelin.slide.MoneyActivityGroup;
import com.tormelin.zone.sessionmanage.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import account.ReportRecord;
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
        Host.allowEmbeddedActivities();
        SessionManager.setSession(null);
        UserInfoManager.clear();
        PayUtils.setPaidForTest(false);
        server = new StubServer(0).start();
        Host.useServer(server.getBaseUrl());
        // the user signed in to the stand-in's account on an earlier run (saved in the public database)
        Host.onMain(() -> {
            shelf.BookShelfManager.open(RuntimeEnvironment.getApplication());
            ReportRecord login = new ReportRecord();
            login.userId = 100001L;
            login.account = "reader100001";
            SessionManager.save(login);
        });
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
        assertTrue(hasText(grid, "550 coins"));

        assertTrue("the start-up hands on the saved login", Host.runUntil(() -> report.ReportUploader.getInstance().getUserId() > 0, 10_000));
        // an item the shop stopped selling meanwhile: the server refuses the order
        server.pay.stopSelling("coin100");
        ActivityController<ThirdPayActivity> refused = pay(page, grid, 0);
        assertTrue("the refused order ends the pay screen", Host.runUntil(() -> refused.get().isFinishing(), 5000));
        assertEquals(page.getString(R.string.ipay_pay_failed), ShadowToast.getTextOfLatestToast());
        Thread.sleep(1100); // the pay screen ignores a second start within a second

        // pick 550 coins and pay with Google Play; the billing stand-in answers unpaid
        ActivityController<ThirdPayActivity> pay = pay(page, grid, 1);
        checkout(pay);
        DialogFragment result = waitForResultDialog(pay.get());
        Host.onMain(() -> result.getDialog().findViewById(R.id.btn_cancel).performClick());
        assertTrue("leaving the payment closes the pay screen", Host.runUntil(() -> pay.get().isFinishing(), 3000));
        assertEquals(0, server.pay.coinsOf());

        // the same item again, now that billing pays
        PayUtils.setPaidForTest(true);
        Thread.sleep(1100); // the pay screen ignores a second start within a second
        ActivityController<ThirdPayActivity> paid = pay(page, grid, 1);
        checkout(paid);
        assertTrue("a paid order ends the pay screen", Host.runUntil(() -> paid.get().isFinishing(), 5000));
        assertEquals(ShadowToast.getTextOfLatestToast(), 550, server.pay.coinsOf());
        // the main screen reloads the user: the personal tab shows the new balance
        assertTrue(Host.runUntil(() -> SessionManager.getSession() != null && SessionManager.getSession().getMoney() == 550, 5000));
    }

    /** Launcher, main screen, personal tab, its recharge button: the coin tab of the recharge tabs. */
    private MoneyPickActivity openCoinPage() throws Exception {
        Changdu changdu = (Changdu) Host.startAndFollow(GuideActivity.class, Changdu.class, 30_000);
        RecyclerView tabs = changdu.findViewById(R.id.tab_list);
        assertTrue("the personal tab appears", Host.runUntil(() -> tabs.getChildCount() == 5, 10_000));
        Thread.sleep(850);
        Host.onMain(() -> tabs.getChildAt(3).performClick());
        assertTrue(Host.runUntil(() -> changdu.getCurrentActivity() instanceof Personal2Activity, 3000));
        Host.onMain(() -> changdu.getCurrentActivity().findViewById(R.id.recharge).performClick());
        Intent shop = nextStarted();
        assertEquals(MoneyActivityGroup.class.getName(), shop.getComponent().getClassName());
        AtomicReference<MoneyActivityGroup> group = new AtomicReference<>();
        Host.onMain(() -> group.set(Robolectric.buildActivity(MoneyActivityGroup.class, shop).setup().get()));
        assertTrue(Host.runUntil(() -> group.get().getCurrentActivity() instanceof MoneyPickActivity, 3000));
        return (MoneyPickActivity) group.get().getCurrentActivity();
    }

    /** Taps the item, then Google Play; the host starts the pay screen it asks for. */
    private static ActivityController<ThirdPayActivity> pay(MoneyPickActivity page, RecyclerView grid, int item)
            throws Exception {
        Host.onMain(() -> grid.getChildAt(item).performClick());
        Thread.sleep(550); // taps on one button closer than 500 ms are dropped
        Host.onMain(() -> page.findViewById(R.id.panel_pay_google).performClick());
        Intent intent = nextStarted();
        assertEquals(ThirdPayActivity.class.getName(), intent.getComponent().getClassName());
        AtomicReference<ActivityController<ThirdPayActivity>> pay = new AtomicReference<>();
        Host.onMain(() -> pay.set(Robolectric.buildActivity(ThirdPayActivity.class, intent).setup()));
        return pay.get();
    }

    /** The order's checkout page opens in the browser; the user comes back from it. */
    private static void checkout(ActivityController<ThirdPayActivity> pay) throws InterruptedException {
        AtomicReference<Intent> browser = new AtomicReference<>();
        assertTrue("the checkout page opens", Host.runUntil(() -> {
            Intent i = Shadows.shadowOf(pay.get()).getNextStartedActivity();
            if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) {
                browser.set(i);
            }
            return browser.get() != null;
        }, 5000));
        assertTrue(browser.get().getDataString().contains("/pay/checkout?order="));
        Host.onMain(() -> pay.pause().resume());
    }

    private static DialogFragment waitForResultDialog(FragmentActivity activity) throws InterruptedException {
        AtomicReference<DialogFragment> dialog = new AtomicReference<>();
        assertTrue("unpaid: the result dialog asks", Host.runUntil(() -> {
            dialog.set((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ThirdResultDialog.TAG));
            return dialog.get() != null && dialog.get().getDialog() != null;
        }, 5000));
        return dialog.get();
    }

    static Intent nextStarted() throws InterruptedException {
        AtomicReference<Intent> next = new AtomicReference<>();
        Host.runUntil(() -> {
            Intent i;
            while ((i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null) {
                    next.set(i);
                    return true;
                }
            }
            return false;
        }, 3000);
        assertNotNull("an activity was started", next.get());
        return next.get();
    }

    static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
