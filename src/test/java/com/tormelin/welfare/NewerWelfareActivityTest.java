/*
 * Walks the newcomer welfare flow against a local StubServer. It launches to the main screen,
 * waits for auto-login, opens the side menu with a MENU key press and taps the novice entry once
 * the server has made it visible. NewerWelfareActivity is built from the recorded for-result
 * intent; picking the 50-coin gift must raise the server balance by 50. Day 1's sign-in task
 * follows: Go opens SignActivity, the sign-in reaches the server, a pause and resume stands for
 * coming back, and Claim pays 20 more. Each balance is read from the server just before the step
 * it measures.
 */
package com.tormelin.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.tormelin.R;
import com.tormelin.common.guide.GuideActivity;
import com.tormelin.home.Changdu;
import com.tormelin.sign.SignActivity;
import com.tormelin.zone.sessionmanage.SessionManager;
import host.Host;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import server.StubServer;

/** The newcomer welfare screen, opened from the side menu's novice entry that the server turns on. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class NewerWelfareActivityTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        Host.allowEmbeddedActivities();
        server = new StubServer(0).start();
        server.welfare().advertBookId = 0;
        Host.useServer(server.getBaseUrl());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void pickTheGiftAndClaimTheFirstDayTask() throws Exception {
        Changdu changdu = (Changdu) Host.startAndFollow(GuideActivity.class, Changdu.class, 30_000);
        assertTrue("auto-login", Host.runUntil(SessionManager::isLoggedIn, 5000));
        Host.onMain(() -> {
            // MENU is sent as a down then up pair, like a real key press, to open the side menu.
            changdu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            changdu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        });
        // The entry becomes visible only after the server's reply, so its visibility is polled
        // rather than checked once.
        assertTrue("the server turns the novice entry on", Host.runUntil(() -> {
            View entry = changdu.findViewById(R.id.side_menu_novice);
            return entry != null && entry.getVisibility() == View.VISIBLE;
        }, 5000));
        Host.onMain(() -> changdu.findViewById(R.id.side_menu_novice).performClick());
        // The click records a start for a result without running it; the activity is built by hand
        // from that intent.
        ShadowActivity.IntentForResult opened = Shadows.shadowOf(changdu).getNextStartedActivityForResult();
        assertEquals(NewerWelfareActivity.class.getName(), opened.intent.getComponent().getClassName());
        AtomicReference<ActivityController<NewerWelfareActivity>> controller = new AtomicReference<>();
        // The controller is kept so the screen can later be paused and resumed as if the user came
        // back to it.
        Host.onMain(() -> controller.set(Robolectric.buildActivity(NewerWelfareActivity.class, opened.intent).setup()));
        NewerWelfareActivity screen = controller.get().get();

        // Balance before the pick; the gift must add exactly 50 to it.
        int coins = server.welfare().giftMoney();
        assertTrue("the first gift is offered", Host.runUntil(() -> screen.findViewById(R.id.pick_gift).getVisibility() == View.VISIBLE
                && "50 gift coins".equals(text(screen, R.id.gift_title)), 5000));
        Host.onMain(() -> screen.findViewById(R.id.pick_gift).performClick());
        assertTrue("picked", Host.runUntil(() -> screen.findViewById(R.id.pick_gift).getVisibility() == View.GONE, 5000));
        assertEquals(coins + 50, server.welfare().giftMoney());

        // day 1's task is signing in: "Go" opens the sign-in screen, and back here its reward can be claimed
        assertEquals("Go", dayTaskAction(screen).getText().toString());
        Host.onMain(() -> dayTaskAction(screen).performClick());
        ShadowActivity.IntentForResult sign = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SignActivity.class.getName(), sign.intent.getComponent().getClassName());
        // Building SignActivity is what performs the sign-in; the server's signedDays reaching one
        // confirms it.
        Host.onMain(() -> Robolectric.buildActivity(SignActivity.class, sign.intent).setup());
        assertTrue(Host.runUntil(() -> server.welfare().signedDays.size() == 1, 5000));
        // Coming back is played as a pause then resume, with no result delivered; after it, the
        // button is expected to turn into Claim.
        Host.onMain(() -> controller.get().pause().resume());
        assertTrue("the task can be claimed", Host.runUntil(() -> "Claim".contentEquals(dayTaskAction(screen).getText()), 5000));
        // Taken again after the gift so that only the day task's 20 coins are measured.
        int beforeClaim = server.welfare().giftMoney();
        Host.onMain(() -> dayTaskAction(screen).performClick());
        assertTrue("claimed", Host.runUntil(() -> "Claimed".contentEquals(dayTaskAction(screen).getText()), 5000));
        assertEquals(beforeClaim + 20, server.welfare().giftMoney());
    }

    /** The button of the current day task page. */
    private static TextView dayTaskAction(NewerWelfareActivity screen) {
        // ViewPager keeps only the pages near the current one as children, and their child order
        // need not follow page order, so the day title is searched for; the test fails if day 1 is
        // not laid out.
        ViewPager pager = screen.findViewById(R.id.task_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView title = pager.getChildAt(i).findViewById(R.id.day_title);
            if ("Day 1".contentEquals(title.getText())) {
                return pager.getChildAt(i).findViewById(R.id.task_action);
            }
        }
        throw new AssertionError("no page for day 1");
    }

    /**
     * Reads the text of a TextView by id on the screen; the view must exist and be a TextView.
     */
    private static String text(NewerWelfareActivity screen, int id) {
        return String.valueOf(((TextView) screen.findViewById(id)).getText());
    }
}
