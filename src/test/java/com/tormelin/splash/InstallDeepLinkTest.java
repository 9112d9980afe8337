/*
 * Launches the app twice from GuideActivity against a local StubServer that has a campaign book
 * set. The first launch must reach the reader on that book. After the main screen is closed, the
 * second launch must end on the main screen. The second launch follows toward TextViewerActivity
 * too, so getting Changdu back shows that the reader was not opened again.
 */
package com.tormelin.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.common.guide.GuideActivity;
import com.tormelin.home.Changdu;
import host.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import server.StubServer;

/** The install's deep link (1202): with a campaign's book, the first launch opens it in the reader, once. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class InstallDeepLinkTest {

    @Test
    public void firstLaunchOpensTheCampaignsBookAndTheSecondDoesNot() throws Exception {
        Host.allowEmbeddedActivities();
        StubServer server = new StubServer(0).start();
        // try/finally stands in for an @After, stopping the server even when an assertion fails.
        try {
            server.setCampaignBook(1002);
            Host.useServer(server.getBaseUrl());
            Activity reader = Host.startAndFollow(GuideActivity.class, TextViewerActivity.class, 40_000);
            assertTrue("the first launch opens the reader: " + reader, reader instanceof TextViewerActivity);
            assertEquals("on the campaign's book", "1002", reader.getIntent().getStringExtra("bookID"));

            // Tears down the main screen so that the second launch starts again from the launcher.
            SplashAdvertTest.closeApp();
            Activity second = Host.startAndFollow(GuideActivity.class, TextViewerActivity.class, 20_000);
            assertTrue("the second launch stays on the main screen: " + second, second instanceof Changdu);
        } finally {
            server.stop();
        }
    }
}
