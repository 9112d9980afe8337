/*
 * Drives the app as a user would, from a fresh signed-in state through the launcher, the personal
 * tab and the pay screen, for the pay tests. startSignedIn must run first: it resets the session,
 * user info and paid flag, starts a StubServer, points the app at it and saves a login that later
 * steps rely on. Each step does its UI work through Host.onMain and waits with Host.runUntil,
 * asserting when a wait times out. Screens the app asks for are taken from Robolectric's queue of
 * started intents and then built with Robolectric.buildActivity.
 */
package com.tormelin.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.R;
import com.tormelin.common.guide.GuideActivity;
import com.tormelin.home.Changdu;
import com.tormelin.mainutil.UserInfoManager;
import com.tormelin.mvp.personal2.Personal2Activity;
import com.tormelin.slide.MoneyActivityGroup;
import com.tormelin.zone.sessionmanage.SessionManager;
import com.changdupay.util.PayUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

import account.ReportRecord;
import host.Host;
import server.StubServer;

/** A user's steps to and through the pay pages, shared by the pay tests. */
final class PaySteps {
    /**
     * Holds only static steps, so it is never instantiated.
     */
    private PaySteps() {
    }

    /** A stand-in server the app points at, and the user signed in to its account on an earlier run. */
    static StubServer startSignedIn() throws Exception {
        // These resets clear static state, so a test does not inherit a previous test's session,
        // user info or paid setting.
        Host.allowEmbeddedActivities();
        SessionManager.setSession(null);
        UserInfoManager.clear();
        PayUtils.setPaidForTest(false);
        // Each call starts a new server; the caller owns it and must stop it.
        StubServer server = new StubServer(0).start();
        Host.useServer(server.getBaseUrl());
        // The shelf store is opened before the login for user 100001 is saved, and both run on the
        // main thread.
        Host.onMain(() -> {
            shelf.BookShelfManager.open(RuntimeEnvironment.getApplication());
            ReportRecord login = new ReportRecord();
            login.userId = 100001L;
            login.account = "reader100001";
            SessionManager.save(login);
        });
        return server;
    }

    /** Launcher, main screen, personal tab, its recharge button: the recharge tabs. */
    static MoneyActivityGroup openRecharge() throws Exception {
        // tapRecharge only returns the intent; this checks that it targets MoneyActivityGroup,
        // then builds it with setup(), so it is resumed when returned.
        Intent shop = tapRecharge();
        assertEquals(MoneyActivityGroup.class.getName(), shop.getComponent().getClassName());
        AtomicReference<MoneyActivityGroup> group = new AtomicReference<>();
        Host.onMain(() -> group.set(Robolectric.buildActivity(MoneyActivityGroup.class, shop).setup().get()));
        return group.get();
    }

    /** Launcher, main screen, personal tab, its recharge button: the screen it asks for. */
    static Intent tapRecharge() throws Exception {
        // Starts the launcher and follows it to the main screen, allowing up to 30 s.
        Changdu changdu = (Changdu) Host.startAndFollow(GuideActivity.class, Changdu.class, 30_000);
        RecyclerView tabs = changdu.findViewById(R.id.tab_list);
        // Waits for five tabs, then taps the fourth (index 3), which must bring up
        // Personal2Activity.
        assertTrue("the personal tab appears", Host.runUntil(() -> tabs.getChildCount() == 5, 10_000));
        Host.pause(850);
        Host.onMain(() -> tabs.getChildAt(3).performClick());
        assertTrue(Host.runUntil(() -> changdu.getCurrentActivity() instanceof Personal2Activity, 3000));
        // The recharge tap happens only after ReportUploader holds a positive user id from the
        // saved login.
        assertTrue("the start-up hands on the saved login",
                Host.runUntil(() -> report.ReportUploader.getInstance().getUserId() > 0, 10_000));
        Host.onMain(() -> changdu.getCurrentActivity().findViewById(R.id.recharge).performClick());
        // Returns the intent the recharge button asked for, not a running activity.
        return nextStarted();
    }

    /** Taps the pay button; the host starts the pay screen it asks for. */
    static ActivityController<ThirdPayActivity> startPay(View button) throws Exception {
        Host.pause(1100); // the pay screen ignores a second start within a second
        Host.onMain(button::performClick);
        Intent intent = nextStarted();
        // Only an intent for ThirdPayActivity passes; the screen is built from that same intent,
        // so it gets whatever the button put into it.
        assertEquals(ThirdPayActivity.class.getName(), intent.getComponent().getClassName());
        AtomicReference<ActivityController<ThirdPayActivity>> pay = new AtomicReference<>();
        Host.onMain(() -> pay.set(Robolectric.buildActivity(ThirdPayActivity.class, intent).setup()));
        return pay.get();
    }

    /** The order's checkout page opens in the browser; the user comes back from it. */
    static void checkout(ActivityController<ThirdPayActivity> pay) throws InterruptedException {
        AtomicReference<Intent> browser = new AtomicReference<>();
        assertTrue("the checkout page opens", Host.runUntil(() -> {
            // Drains the pay screen's started intents each round and keeps only an ACTION_VIEW
            // one; any other intents read here are discarded.
            Intent i = Shadows.shadowOf(pay.get()).getNextStartedActivity();
            if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) {
                browser.set(i);
            }
            return browser.get() != null;
        }, 5000));
        // The browser URL must name the checkout path with an order parameter.
        assertTrue(browser.get().getDataString().contains("/pay/checkout?order="));
        // Pausing and then resuming the pay screen stands for the user leaving for the browser and
        // coming back.
        Host.onMain(() -> pay.pause().resume());
    }

    /**
     * Looks up ThirdResultDialog by its tag and waits until its Dialog exists, so callers can
     * reach its buttons; fails after 5 s.
     */
    static DialogFragment waitForResultDialog(FragmentActivity activity) throws InterruptedException {
        AtomicReference<DialogFragment> dialog = new AtomicReference<>();
        assertTrue("unpaid: the result dialog asks", Host.runUntil(() -> {
            dialog.set((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ThirdResultDialog.TAG));
            return dialog.get() != null && dialog.get().getDialog() != null;
        }, 5000));
        return dialog.get();
    }

    /**
     * Drains the application's started intents, skips implicit ones with no component and keeps
     * the first explicit one; every intent read here, skipped or kept, leaves the queue, and the
     * step fails if none arrives within 3 s.
     */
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

    /**
     * Depth-first search: true when this view, or any TextView below it, contains the text as a
     * substring; for example "550 coins" matches a label anywhere inside a list item, and a null
     * view gives false.
     */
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
