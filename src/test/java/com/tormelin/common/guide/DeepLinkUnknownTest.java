/*
 * Follows a link on the app's host whose path the app does not handle, and requires the launch to
 * end on the main screen. Every other activity start left in the queue must then carry no
 * component, meaning it is not an explicit screen. It reuses DeepLinkTest.linkIntent for the
 * resolution step, with its own StubServer set up and stopped around the test.
 */
package com.tormelin.common.guide;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import com.tormelin.home.Changdu;
import host.Host;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import server.StubServer;

/** A link to the app that the code does not know opens the main screen and nothing else. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class DeepLinkUnknownTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        Host.allowEmbeddedActivities();
        server = new StubServer(0).start();
        Host.useServer(server.getBaseUrl());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void unknownLinkOpensTheMainScreen() throws Exception {
        Activity home = Host.startAndFollow(DeepLinkTest.linkIntent("https://www.app.example/nothing/here"), Changdu.class, 20_000);
        assertTrue(home instanceof Changdu);
        Intent other;
        // Drains the remaining started-activity intents. An implicit intent passes, but any intent
        // naming a component fails, with the intent printed in the message.
        while ((other = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertNull("no other screen: " + other, other.getComponent());
        }
    }
}
