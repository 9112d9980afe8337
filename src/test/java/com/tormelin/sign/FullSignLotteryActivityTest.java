/*
 * Starts FullSignLotteryActivity directly from an explicit intent, after the app's post-consent
 * startup, against a stub server. It then waits for the day list to fill with seven entries,
 * checks the reward text and that the server has recorded exactly one signed day by then.
 */
package com.tormelin.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import host.Host;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import server.StubServer;

/** The month sign-in screen, started by the host: it lays out the server's sign-in days. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class FullSignLotteryActivityTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = new StubServer(0).start();
        Host.useServer(server.getBaseUrl());
        // Runs the post-consent startup on the main thread before the screen is built.
        Host.onMain(() -> ApplicationInit.onPrivacyAgreed((ApplicationInit) RuntimeEnvironment.getApplication()));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showsTheServersSignInDays() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullSignLotteryActivity.class);
        AtomicReference<FullSignLotteryActivity> screen = new AtomicReference<>();
        Host.onMain(() -> screen.set(Robolectric.buildActivity(FullSignLotteryActivity.class, intent).setup().get()));
        FullSignLotteryActivity month = screen.get();
        RecyclerView days = month.findViewById(R.id.sign_days);
        // Polls because the days come from the server after setup; seven entries, one per day of
        // the week.
        assertTrue("the week's days", Host.runUntil(() -> days.getAdapter().getItemCount() == 7, 5000));
        assertEquals("+10", String.valueOf(((TextView) month.findViewById(R.id.sign_grade)).getText()));
        // One signed day means opening the screen signed today once and no more.
        assertTrue("today is signed", server.welfare().signedDays.size() == 1);
    }
}
