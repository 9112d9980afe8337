/*
 * Checks that an https link on the app's host resolves, through the manifest's intent filters, to
 * exactly one activity. It then checks that following the link ends on the main screen with the
 * linked book added to the StubServer's shelf. linkIntent is package-visible and shared with
 * DeepLinkUnknownTest. Setup points the app at a fresh server and teardown stops it.
 */
package com.tormelin.common.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import com.tormelin.home.Changdu;
import host.Host;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import server.StubServer;

/** Links to the app (https on its hosts, as the manifest declares them) open the app at their target. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class DeepLinkTest {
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

    /** The intent the host delivers for the link: the activity that the manifest declares for it. */
    static Intent linkIntent(String link) {
        // A browser sends links with CATEGORY_BROWSABLE, so only filters that accept that category
        // match, as they would on a device.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0);
        // Exactly one match is required, and the link is the failure message, so zero or several
        // matching activities fail here and name the link.
        assertEquals(link, 1, found.size());
        // Setting the class name makes the intent explicit for the one resolved activity, as the
        // system would deliver it.
        return view.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
    }

    @Test
    public void bookLinkPutsTheBookOnTheShelf() throws Exception {
        // startAndFollow follows the started activities until Changdu appears, within 20 s; bookid
        // 1002 is then the id checked on the server's shelf.
        Activity home = Host.startAndFollow(linkIntent("https://www.app.example/book?bookid=1002"), Changdu.class, 20_000);
        assertTrue(home instanceof Changdu);
        assertTrue("the linked book joins the shelf", Host.runUntil(() -> server.onShelf(1002), 10_000));
    }
}
