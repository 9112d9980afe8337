/*
 * Checks DownloadGameActivity against a local StubServer. Two paused game records of type 18 are
 * saved through LoginManager, one pointing at puzzle.apk and one at gone.bin, and the binder of a
 * created DownloadManagerService is registered so that the screen's bind reaches it. Tapping the
 * first row's progress label must download the file through the service, leaving STATE_DONE and a
 * file of PushApi.APK_SIZE bytes; tapping the second must end in STATE_FAILED with the label back
 * at continue_game. The server is stopped in finally.
 */
package com.tormelin.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.common.guide.GuideActivityTest;
import com.tormelin.database.LoginManager;
import com.tormelin.download.DownloadData;
import com.tormelin.download.DownloadManagerService;
import host.Host;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import server.PushApi;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class DownloadGameActivityTest {

    @Test
    public void theListedGameIsDownloadedThroughTheServiceAndAMissingFileFails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = new StubServer(0).start();
        try {
            Host.useServer(server.getBaseUrl());
            // The post-consent start-up runs before the download records are written.
            Host.onMain(() -> ApplicationInit.onPrivacyAgreed((ApplicationInit) app));
            // two games the server offered earlier, both paused
            LoginManager.getInstance().saveDownload(game("com.example.puzzle", "Puzzle Quest", server.getBaseUrl() + "/files/puzzle.apk"));
            LoginManager.getInstance().saveDownload(game("com.example.gone", "Gone Game", server.getBaseUrl() + "/files/gone.bin"));
            // the host runs the download service for the screen that binds to it
            Host.onMain(() -> Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(app, DownloadManagerService.class),
                    Robolectric.buildService(DownloadManagerService.class).create().get().onBind(null)));

            AtomicReference<DownloadGameActivity> screen = new AtomicReference<>();
            Host.onMain(() -> screen.set(Robolectric.buildActivity(DownloadGameActivity.class).setup().get()));
            ListView list = screen.get().findViewById(R.id.gamelist);
            // Rows appear after the adapter loads, so the child count is polled; the labels are
            // then read by position, assuming rows 0 and 1 follow the order of saving.
            assertTrue(Host.runUntil(() -> list.getChildCount() == 2, 5000));
            assertTrue(GuideActivityTest.hasText(list, "Puzzle Quest"));
            TextView puzzle = list.getChildAt(0).findViewById(R.id.progress);
            TextView gone = list.getChildAt(1).findViewById(R.id.progress);
            assertEquals(app.getString(R.string.continue_game), puzzle.getText().toString());

            // The tap starts the download through the bound service; the download has ended when
            // the label turns to install_game.
            Host.onMain(puzzle::performClick);
            assertTrue("the game is downloaded", Host.runUntil(
                    () -> app.getString(R.string.install_game).contentEquals(puzzle.getText()), 10_000));
            // The record is read back by type 18 and package id to check the stored state, the
            // stored path and the file's size on disk.
            DownloadData done = LoginManager.getInstance().getDownloadData(18, "com.example.puzzle");
            assertEquals(DownloadData.STATE_DONE, done.getState());
            assertEquals(PushApi.APK_SIZE, new File(done.getPath()).length());

            Host.runUntil(() -> false, 1100); // taps closer than a second are dropped
            Host.onMain(gone::performClick);
            assertTrue("the missing file fails", Host.runUntil(() -> LoginManager.getInstance()
                    .getDownloadData(18, "com.example.gone").getState() == DownloadData.STATE_FAILED, 10_000));
            // A failed download shows the same continue_game label as a paused one.
            assertEquals(app.getString(R.string.continue_game), gone.getText().toString());
        } finally {
            server.stop();
        }
    }

    /**
     * Builds a paused record of type 18, the type the reads above query by, with only the fields
     * that the list shows and the download uses.
     */
    private static DownloadData game(String id, String name, String url) {
        DownloadData d = new DownloadData();
        d.type = 18;
        d.id = id;
        d.name = name;
        d.downloadUrl = url;
        d.state = DownloadData.STATE_PAUSED;
        return d;
    }
}
