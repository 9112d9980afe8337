package com.tormelin.changdutab;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.home.Changdu;
import com.tormelin.mainutil.UserInfoManager;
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
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class TabBubbleTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        // Robolectric runs an infinite animator twice (5.6 s of app time for the bubble), and its
        // Choreographer, unless paused, moves the app's clock by a frame on each frame it draws: the
        // bobbing then ran the app's clock ahead of this test's checks, which on a busy machine all
        // fell in the bubble's rests. Paused, frames come only as Host moves the clock, 100 ms a check.
        ShadowChoreographer.setPaused(true);
        Host.allowEmbeddedActivities();
        SessionManager.setSession(null);
        UserInfoManager.clear();
        server = new StubServer(0).start();
        Host.useServer(server.getBaseUrl());
        Host.onMain(() -> ApplicationInit.onPrivacyAgreed((ApplicationInit) RuntimeEnvironment.getApplication()));
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The server's user info says "not signed in today": the welfare tab's tip bubble shows and bobs. */
    @Test
    public void welfareTabBubbleShowsAndMovesWhileNotSignedIn() throws Exception {
        AtomicReference<Changdu> home = new AtomicReference<>();
        Host.onMain(() -> home.set(Robolectric.buildActivity(Changdu.class).setup().get()));
        RecyclerView tabs = home.get().findViewById(R.id.tab_list);
        String tipText = RuntimeEnvironment.getApplication().getString(R.string.sign_details_title);
        AtomicReference<TextView> tip = new AtomicReference<>();
        assertTrue("a tab shows the sign-in tip", Host.runUntil(() -> {
            for (int i = 0; i < tabs.getChildCount(); i++) {
                TextView t = tabs.getChildAt(i).findViewById(R.id.tip);
                if (t != null && t.isShown() && tipText.contentEquals(t.getText())) {
                    tip.set(t);
                    return true;
                }
            }
            return false;
        }, 8000));
        assertTrue("the bubble bobs", Host.runUntil(() -> tip.get().getTranslationY() > 0, 5000));
    }
}
