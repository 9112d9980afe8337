/*
 * Walks the first launch to the account pre-bind page, with a Twitter key written into the app's
 * manifest metadata, then taps the Twitter button twice. The first tap has no sign-in prepared: it
 * must toast a cancel and leave the page and activity in place. The second comes after
 * TwitterAuthClient.signInNextAs primes a result: it must produce a logged-in session from the
 * StubServer and start the main screen. twitterButton returns null until the platform view exists,
 * so polling can call it early. The server is stopped in finally even when a check fails.
 */
package com.tormelin.common.guide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import com.tormelin.R;
import com.tormelin.home.Changdu;
import com.tormelin.zone.sessionmanage.SessionManager;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import host.Host;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.StubServer;

/** Share login on the first launch: the account pre-bind page's Twitter button and the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class AccountPreBindTest {

    @Test
    public void twitterSignInLogsInOrStaysWhenCancelled() throws Exception {
        Host.allowEmbeddedActivities();
        // a build whose manifest gives the Twitter key
        ApplicationInfo info = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
        // metaData is null when the package declares no meta-data entries, so a Bundle is made
        // before the key is added.
        info.metaData = info.metaData == null ? new Bundle() : info.metaData;
        info.metaData.putString("twitter_app_id", "key");
        StubServer server = new StubServer(0).start();
        try {
            Host.useServer(server.getBaseUrl());
            AtomicReference<GuideActivity> launch = new AtomicReference<>();
            Host.onMain(() -> launch.set(Robolectric.buildActivity(GuideActivity.class).setup().get()));
            GuideActivity guide = launch.get();
            // Each poll also clicks button2 of any showing dialog, which PrivacyAgreeTest shows is
            // the privacy dialog's Agree button. The launch can then pass the consent step on its
            // way to the pre-bind page.
            assertTrue("the first launch shows the pre-bind page with the Twitter button", Host.runUntil(() -> {
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.button2) != null) {
                    dialog.findViewById(R.id.button2).performClick();
                }
                return guide.currentFragment instanceof AccountPreBindFragment && twitterButton(guide) != null;
            }, 20_000));
            AccountPreBindFragment page = (AccountPreBindFragment) guide.currentFragment;

            Host.onMain(() -> twitterButton(guide).performClick());
            // String.valueOf turns a missing toast into the text "null", so endsWith returns false
            // instead of throwing.
            assertTrue("the cancelled sign-in is told", Host.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast())
                    .endsWith("request was canceled."), 3000));
            assertSame("the page stays", page, guide.currentFragment);
            assertFalse(guide.isFinishing());

            // Primes the next sign-in to succeed with the user id, name, token and secret given
            // here.
            TwitterAuthClient.signInNextAs(42, "jack", "token-42", "secret-42");
            Host.onMain(() -> twitterButton(guide).performClick());
            // The session's account must be exactly "p903_jack" once the server's login completes.
            assertTrue("the server logged the Twitter account in", Host.runUntil(() -> SessionManager.isLoggedIn()
                    && "p903_jack".equals(SessionManager.getSession().getAccount()), 15_000));
            assertTrue("the launch goes on to the main screen", Host.runUntil(() -> {
                // getNextStartedActivity removes each intent it returns, so the poll walks through
                // the started activities in order until one targets Changdu.
                Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next != null && Changdu.class.getName().equals(next.getComponent().getClassName());
            }, 10_000));
        } finally {
            server.stop();
        }
    }

    /**
     * findViewWithTag compares with equals, so the autoboxed Integer 903 matches a view whose tag
     * is the Integer 903.
     */
    private static View twitterButton(GuideActivity guide) {
        View root = guide.findViewById(R.id.platform);
        return root == null ? null : root.findViewWithTag(903);
    }
}
