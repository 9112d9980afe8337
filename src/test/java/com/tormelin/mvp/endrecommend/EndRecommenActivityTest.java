/*
 * Opens the end-of-book page through EndRecommenActivity.openEndPage and checks that it shows
 * another book and a header remark, both served by the stub server. The test builds the page from
 * the start intent the shadow recorded, then polls its view tree for the expected texts. UI steps
 * run on the main thread through Host.onMain, and the server is stopped in finally whatever the
 * outcome.
 */
package com.tormelin.mvp.endrecommend;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import com.tormelin.ApplicationInit;
import com.tormelin.common.guide.GuideActivityTest;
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

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class EndRecommenActivityTest {

    /** At the end of a book the reader opens the end page, which recommends the server's other books. */
    @Test
    public void endPageRecommendsOtherBooks() throws Exception {
        StubServer server = new StubServer(0).start();
        try {
            Host.useServer(server.getBaseUrl());
            Host.onMain(() -> ApplicationInit.onPrivacyAgreed((ApplicationInit) RuntimeEnvironment.getApplication()));
            AtomicReference<Activity> reader = new AtomicReference<>();
            // openEndPage needs an Activity to start from, so a plain one is built and set up on
            // the main thread.
            Host.onMain(() -> reader.set(Robolectric.buildActivity(Activity.class).setup().get()));
            Host.onMain(() -> EndRecommenActivity.openEndPage(reader.get(), "1001", false, 1654));
            AtomicReference<Intent> started = new AtomicReference<>();
            // The start is polled rather than read once, so the test does not depend on whether
            // openEndPage starts the page at once or after other work.
            assertTrue("the end page opens", Host.runUntil(() -> {
                started.set(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
                return started.get() != null;
            }, 10_000));
            AtomicReference<Activity> end = new AtomicReference<>();
            // The shadow only records the intent; the page exists only once it is built from it,
            // with Host.classOf taking the class from the intent's component.
            Host.onMain(() -> end.set(Robolectric.buildActivity(Host.classOf(started.get()), started.get()).setup().get()));
            assertTrue(end.get() instanceof EndRecommenActivity);
            assertTrue("another book is recommended", Host.runUntil(
                    () -> GuideActivityTest.hasText(end.get().getWindow().getDecorView(), "Salt and Iron"), 10_000));
            assertTrue("the page's header row (a wrap row of the list) shows the book's remark", Host.runUntil(() -> GuideActivityTest.hasText(
                    end.get().getWindow().getDecorView(), "You have finished The Lighthouse Keeper by A. Marlow."), 5_000));
        } finally {
            server.stop();
        }
    }
}
