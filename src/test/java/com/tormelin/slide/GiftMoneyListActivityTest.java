/*
 * Drives the gift-money list end to end against a local StubServer: setup clears the session and
 * cached user info, starts the server, points the app at it and runs the privacy-agreed start-up.
 * The test opens the main screen, waits for the bookshelf tab and dispatches the togiftmoney
 * action. It then builds the list activity from the intent that was recorded, because Robolectric
 * records started activities rather than running them. Finally it checks the two rows the server
 * sends, taps the sign-in row, plays the sign-in screen, returns RESULT_OK to the list and expects
 * the row to read Done.
 */
package com.tormelin.slide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.bookshelf.BookShelfActivity;
import com.tormelin.frameutil.NdActionRouter;
import com.tormelin.home.Changdu;
import com.tormelin.mainutil.UserInfoManager;
import com.tormelin.sign.SignActivity;
import com.tormelin.zone.ndaction.ToSigninNdaction;
import com.tormelin.zone.sessionmanage.SessionManager;
import host.Host;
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
import org.robolectric.shadows.ShadowActivity;
import server.StubServer;

/** The gift-money list, opened by the server's togiftmoney action from the main screen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class GiftMoneyListActivityTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        Host.allowEmbeddedActivities();
        // Clearing the session and user info first keeps a login left by an earlier test out of
        // this one.
        SessionManager.setSession(null);
        UserInfoManager.clear();
        server = new StubServer(0).start();
        server.welfare().advertBookId = 0;
        Host.useServer(server.getBaseUrl());
        // Runs the start-up that otherwise waits for the privacy agreement, on the main thread,
        // before any screen is built.
        Host.onMain(() -> ApplicationInit.onPrivacyAgreed((ApplicationInit) RuntimeEnvironment.getApplication()));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void listShowsTheServersWaysAndAnItemRunsItsAction() throws Exception {
        AtomicReference<Changdu> home = new AtomicReference<>();
        Host.onMain(() -> home.set(Robolectric.buildActivity(Changdu.class).setup().get()));
        Changdu changdu = home.get();
        // Waits until the main screen's current embedded activity is the bookshelf, so the action
        // is dispatched to a screen that has finished opening.
        assertTrue(Host.runUntil(() -> changdu.getCurrentActivity() instanceof BookShelfActivity, 3000));
        Host.onMain(() -> NdActionRouter.dispatch(changdu, "ndaction:togiftmoney()", null));
        // The dispatch only records the start, so the intent is read back here and the list
        // activity is built from it by hand.
        Intent opened = Shadows.shadowOf(changdu).getNextStartedActivity();
        assertEquals(GiftMoneyListActivity.class.getName(), opened.getComponent().getClassName());
        AtomicReference<GiftMoneyListActivity> screen = new AtomicReference<>();
        Host.onMain(() -> screen.set(Robolectric.buildActivity(GiftMoneyListActivity.class, opened).setup().get()));
        GiftMoneyListActivity list = screen.get();
        ListView rows = list.findViewById(R.id.gift_list);
        // Rows appear only once the server's list arrives, so the child count is polled until it
        // is exactly two.
        assertTrue("the server's ways show", Host.runUntil(() -> rows.getChildCount() == 2, 5000));
        assertEquals("Daily sign-in", text(rows, 0, R.id.title));
        assertEquals("Sign in", text(rows, 0, R.id.opt));

        // the sign-in item opens the sign-in screen; coming back greys it out and reloads the list
        Host.onMain(() -> rows.getChildAt(0).findViewById(R.id.opt).performClick());
        ShadowActivity shadow = Shadows.shadowOf(list);
        AtomicReference<ShadowActivity.IntentForResult> forResult = new AtomicReference<>();
        // The click may start the sign-in screen later, so the shadow is polled; each call takes
        // one recorded for-result start off the queue.
        assertTrue(Host.runUntil(() -> {
            forResult.set(shadow.getNextStartedActivityForResult());
            return forResult.get() != null;
        }, 3000));
        assertEquals(SignActivity.class.getName(), forResult.get().intent.getComponent().getClassName());
        // receiveResult below looks up the request code from this same intent, so the list gets
        // SIGNIN_REQUEST_CODE together with RESULT_OK.
        assertEquals(ToSigninNdaction.SIGNIN_REQUEST_CODE, forResult.get().requestCode);
        Host.onMain(() -> Robolectric.buildActivity(SignActivity.class, forResult.get().intent).setup());
        // Building SignActivity performs the sign-in; signedDays growing to one confirms the
        // server saw it before the result is returned.
        assertTrue("signed in on the server", Host.runUntil(() -> server.welfare().signedDays.size() == 1, 5000));
        Host.onMain(() -> shadow.receiveResult(forResult.get().intent, Activity.RESULT_OK, null));
        assertTrue("the item is done", Host.runUntil(() -> "Done".equals(text(rows, 0, R.id.opt)), 5000));
    }

    /**
     * getChildAt only covers rows that are laid out, which holds here because the list has just
     * two rows.
     */
    private static String text(ListView rows, int row, int id) {
        return String.valueOf(((TextView) rows.getChildAt(row).findViewById(id)).getText());
    }
}
