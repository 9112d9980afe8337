/*
 * Runs two launches from GuideActivity against a local StubServer. The first launch must reach the
 * main screen and leave an advert image in the splash cache. The second must show that advert in
 * SimpleSplashFragment and then start the main screen. closeApp, which InstallDeepLinkTest also
 * uses, ends the main screen between the two launches.
 */
package com.tormelin.splash;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.widget.ImageView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.tormelin.R;
import com.tormelin.common.guide.GuideActivity;
import com.tormelin.home.Changdu;
import host.Host;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import server.StubServer;

/** The splash page's image advert: the first launch caches the server's adverts (1012), the second shows one. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class SplashAdvertTest {

    @Test
    public void secondLaunchShowsTheServersAdvertThenTheMainScreen() throws Exception {
        Host.allowEmbeddedActivities();
        StubServer server = new StubServer(0).start();
        try {
            Host.useServer(server.getBaseUrl());
            assertTrue(Host.startAndFollow(GuideActivity.class, Changdu.class, 30_000) instanceof Changdu);
            // A non-null cached path for getSplashAdv(true) means the image has been downloaded,
            // which the second launch depends on.
            assertTrue("the advert's image is cached", Host.runUntil(
                    () -> SplashDefaults.getCachedImagePath(SplashDefaults.getSplashAdv(true)) != null, 15_000));
            closeApp();

            AtomicReference<GuideActivity> guide = new AtomicReference<>();
            Host.onMain(() -> guide.set(Robolectric.buildActivity(GuideActivity.class).setup().get()));
            // Polled because the fragment, the image view and its drawable all appear after the
            // guide is built; the image source must start with this server's base URL.
            assertTrue("the splash page shows the server's advert image", Host.runUntil(() -> {
                ImageView image = guide.get().findViewById(R.id.loading);
                return guide.get().currentFragment instanceof SimpleSplashFragment && image != null && image.getDrawable() != null
                        && ((SimpleSplashFragment) guide.get().currentFragment).advInfo.imgSrc.startsWith(server.getBaseUrl());
            }, 10_000));
            assertTrue("then the main screen", Host.runUntil(() -> {
                // Reads recorded starts until the main screen's intent appears; any other start
                // read along the way is dropped.
                Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next != null && Changdu.class.getName().equals(next.getComponent().getClassName());
            }, 15_000));
        } finally {
            server.stop();
        }
    }

    /** The user leaves the main screen, which closes it; the next launch starts from the launcher again. */
    static void closeApp() {
        Host.onMain(() -> {
            // Changdu.sInstance must point to a live main screen, or the finish call fails with a
            // NullPointerException.
            Activity main = Changdu.sInstance;
            Instrumentation host = InstrumentationRegistry.getInstrumentation();
            // finish alone leaves the activity alive under Robolectric, so pause, stop and destroy
            // follow in that order to run the teardown that leaving the screen would.
            main.finish();
            host.callActivityOnPause(main);
            host.callActivityOnStop(main);
            host.callActivityOnDestroy(main);
        });
    }
}
