package com.tormelin.common.guide;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.tormelin.home.Changdu;
import host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Its own class, so its own app process (one JVM per test class): the launch starts from scratch. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class GuideActivityNoServerTest {

    @Test
    public void withoutServerTheStartupTimeoutsStillOpenTheMainScreen() throws Exception {
        Host.allowEmbeddedActivities();
        Host.useServer("http://127.0.0.1:9");
        Activity main = Host.startAndFollow(GuideActivity.class, Changdu.class, 60_000);
        assertTrue(String.valueOf(main), main instanceof Changdu);
    }
}
