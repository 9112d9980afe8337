/*
 * Tests daily sign-in against a stub server whose clock can be shifted by whole days. Each test
 * opens SignActivity through the side menu's sign item, builds it from the recorded intent and
 * reads the row of day cells under sign_days. The first test checks the reward alert, the coin
 * balance and that a second opening adds nothing; the second moves the server to Sunday and draws
 * the lottery; the third moves it to Wednesday, replenishes Monday and finds Tuesday offers a
 * recharge instead. Coin checks compare server.welfare().giftMoney() with the balance read before
 * opening, plus StubServer.SIGN_IN_REWARD and any prize.
 */
package com.tormelin.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.bookshelf.BookShelfActivity;
import com.tormelin.home.Changdu;
import com.tormelin.mainutil.UserInfoManager;
import com.tormelin.zone.sessionmanage.SessionManager;
import host.Host;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** Daily sign-in, opened from the side menu's sign button (the server's sign-in action). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class SignActivityTest {
    private StubServer server;
    /**
     * Home activity built in start(); its side menu opens the sign screen.
     */
    private Changdu changdu;

    @Before
    public void start() throws Exception {
        Host.allowEmbeddedActivities();
        // With no session and no stored user, the login wait below only passes on a login made in
        // this run.
        SessionManager.setSession(null);
        UserInfoManager.clear();
        server = new StubServer(0).start();
        server.welfare().advertBookId = 0;
        Host.useServer(server.getBaseUrl());
        Host.onMain(() -> ApplicationInit.onPrivacyAgreed((ApplicationInit) RuntimeEnvironment.getApplication()));
        AtomicReference<Changdu> home = new AtomicReference<>();
        Host.onMain(() -> home.set(Robolectric.buildActivity(Changdu.class).setup().get()));
        changdu = home.get();
        // Waits for the shelf to be the current page, then for the automatic login.
        assertTrue(Host.runUntil(() -> changdu.getCurrentActivity() instanceof BookShelfActivity, 3000));
        assertTrue("auto-login", Host.runUntil(SessionManager::isLoggedIn, 5000));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void signingInAddsTheRewardAndMarksTheDayOnce() throws Exception {
        // Balance before the sign-in, so the reward can be checked as a difference.
        int coins = server.welfare().giftMoney();
        SignActivity sign = openFromSideMenu();
        assertTrue("the sign-in alert tells the reward", Host.runUntil(() ->
                sign.findViewById(R.id.sign_alert).getVisibility() == View.VISIBLE
                        && "Signed in today: +10 coins".equals(text(sign, R.id.sign_txt)), 5000));
        assertEquals("+10", text(sign, R.id.sign_grade));
        // The first opening adds exactly one reward.
        assertEquals(coins + StubServer.SIGN_IN_REWARD, server.welfare().giftMoney());
        View today = todayCell(sign);
        // Today's cell shows its sign mark and its day view is selected.
        assertTrue("today is marked signed", today.findViewById(R.id.sign).getVisibility() == View.VISIBLE
                && today.findViewById(R.id.day).isSelected());
        Host.onMain(() -> sign.findViewById(R.id.sign_alert_close).performClick());
        assertEquals(View.GONE, sign.findViewById(R.id.sign_alert).getVisibility());

        // signing again the same day: the server gives nothing more, and no alert shows
        SignActivity again = openFromSideMenu();
        assertTrue(Host.runUntil(() -> todayCell(again) != null, 5000));
        assertTrue(todayCell(again).findViewById(R.id.day).isSelected());
        assertEquals(View.GONE, again.findViewById(R.id.sign_alert).getVisibility());
        // The balance is unchanged from after the first sign-in.
        assertEquals(coins + StubServer.SIGN_IN_REWARD, server.welfare().giftMoney());
    }

    @Test
    public void aSignedSundayDrawsTheLottery() throws Exception {
        // the server's calendar stands on this week's Sunday
        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Days to move forward to Sunday, with Calendar.SUNDAY = 1: on a Wednesday (4), (1 - 4 +
        // 7) % 7 = 4; on a Sunday it is 0.
        server.welfare().clockOffsetDays = (Calendar.SUNDAY - weekday + 7) % 7;
        int coins = server.welfare().giftMoney();
        SignActivity sign = openFromSideMenu();
        assertTrue(Host.runUntil(() -> todayCell(sign) != null, 5000));
        Host.onMain(() -> sign.findViewById(R.id.sign_alert_close).performClick());
        // On Sunday, tapping today's cell opens the lottery.
        Host.onMain(() -> todayCell(sign).performClick());
        assertTrue("the lottery shows the server's prizes", Host.runUntil(() ->
                sign.findViewById(R.id.lottery).getVisibility() == View.VISIBLE
                        && ((ViewGroup) sign.findViewById(R.id.lottery_container)).getChildCount() == 2, 5000));
        Host.onMain(() -> sign.findViewById(R.id.lottery_btn).performClick());
        assertTrue("the prize shows", Host.runUntil(() -> text(sign, R.id.result_msg).startsWith("You won x"), 5000));
        // Keeps only the digits, so "You won x25" gives 25.
        int prize = Integer.parseInt(text(sign, R.id.result_msg).replaceAll("\\D", ""));
        assertEquals(coins + StubServer.SIGN_IN_REWARD + prize, server.welfare().giftMoney());
    }

    @Test
    public void aMissedDayIsReplenishedOnceThenTheChancesAreUsedUp() throws Exception {
        // the server's calendar stands on this week's Wednesday: Monday and Tuesday were missed
        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Days to move forward to Wednesday, with Calendar.WEDNESDAY = 4: on a Friday (6), (4 - 6
        // + 7) % 7 = 5; on a Wednesday it is 0.
        server.welfare().clockOffsetDays = (Calendar.WEDNESDAY - weekday + 7) % 7;
        SignActivity sign = openFromSideMenu();
        assertTrue(Host.runUntil(() -> todayCell(sign) != null, 5000));
        Host.onMain(() -> sign.findViewById(R.id.sign_alert_close).performClick());
        // Cell 0 of the row is Monday, a missed day, so the replenish panel opens.
        Host.onMain(() -> weekCell(sign, 0).performClick());
        assertEquals(View.VISIBLE, sign.findViewById(R.id.replenish).getVisibility());
        assertEquals("Replenish", text(sign, R.id.replenish_btn));
        Host.onMain(() -> sign.findViewById(R.id.replenish_btn).performClick());
        assertTrue("the server's message", Host.runUntil(() ->
                "Replenished: +10 coins".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        // The cell's sign view turns disabled once the day is replenished.
        assertTrue("Monday is replenished", Host.runUntil(() -> !weekCell(sign, 0).findViewById(R.id.sign).isEnabled(), 5000));
        // no chance is left for Tuesday: the panel offers a recharge instead
        Host.pause(600); // the screen ignores taps closer than 500 ms
        Host.onMain(() -> weekCell(sign, 1).performClick());
        assertEquals("Recharge", text(sign, R.id.replenish_btn));
    }

    /**
     * Child day of the first row under sign_days.
     */
    private static View weekCell(SignActivity sign, int day) {
        return ((ViewGroup) ((ViewGroup) sign.findViewById(R.id.sign_days)).getChildAt(0)).getChildAt(day);
    }

    private SignActivity openFromSideMenu() throws Exception {
        Host.onMain(() -> {
            changdu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            changdu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        });
        // Waits for the side menu's sign item to be inflated after the MENU key pair.
        assertTrue(Host.runUntil(() -> changdu.findViewById(R.id.side_menu_sign) != null, 3000));
        Host.onMain(() -> changdu.findViewById(R.id.side_menu_sign).performClick());
        AtomicReference<Intent> started = new AtomicReference<>();
        assertTrue("the sign action opens a screen", Host.runUntil(() -> {
            // Reads the intents recorded on the home activity itself and polls until one appears.
            started.set(Shadows.shadowOf(changdu).getNextStartedActivity());
            return started.get() != null;
        }, 3000));
        assertEquals(SignActivity.class.getName(), started.get().getComponent().getClassName());
        Intent intent = started.get();
        AtomicReference<SignActivity> screen = new AtomicReference<>();
        Host.onMain(() -> screen.set(Robolectric.buildActivity(SignActivity.class, intent).setup().get()));
        return screen.get();
    }

    /** The calendar cell of the server's today. */
    private static View todayCell(SignActivity sign) {
        ViewGroup days = sign.findViewById(R.id.sign_days);
        // Empty until the server's days are laid out; callers poll until this is non-null.
        if (days.getChildCount() == 0) {
            return null;
        }
        // The cells sit in the first child row; today is the one cell marked selected.
        ViewGroup row = (ViewGroup) days.getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).isSelected()) {
                return row.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        // String.valueOf turns a null text into "null" instead of throwing.
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }
}
