/*
 * Runs the push download service and the apk download service against a StubServer. startDownload
 * wraps a file url and name in the ndaction download link that the service reads, builds the
 * service through Robolectric and returns it, so a test can read its notification view.
 * startApkDownload starts DownApkService with a folder and a file name. The tests then poll the
 * disk, the server's push counters, notifications, toasts and started activities. Setup grants the
 * notification permission, starts the server and records privacy consent before any service
 * starts.
 */
package com.tormelin.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import com.tormelin.ApplicationInit;
import com.tormelin.common.guide.GuideActivityTest;
import host.Host;
import java.io.File;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.PushApi;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class PushAppDownloadServiceTest {
    private StubServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The notification permission is held before any service posts its progress notification,
        // which the cancel test reads back from the NotificationManager.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Port 0 lets the server pick a free port; getBaseUrl then gives the address that the app
        // and the download links use.
        server = new StubServer(0).start();
        Host.useServer(server.getBaseUrl());
        Host.onMain(() -> ApplicationInit.onPrivacyAgreed((ApplicationInit) app));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void anAppIsDownloadedReportedAndHandedToTheInstaller_aMissingFileReportsFailure() throws Exception {
        String url = server.getBaseUrl() + "/files/reader-plus.apk";
        PushAppDownloadService service = startDownload(7, url, "Reader Plus");
        // getTempPath(url) gives the base path the service derives from the url; the finished
        // download is expected there with ".apk" appended.
        File apk = new File(PushAppDownloadService.getTempPath(url) + ".apk");
        // A length equal to PushApi.APK_SIZE means the whole body was written, not just part of
        // it.
        assertTrue("the file is saved", Host.runUntil(() -> apk.length() == PushApi.APK_SIZE, 10_000));
        // Exactly one report is expected for the one finished download.
        assertTrue("the download is reported", Host.runUntil(() -> server.push.getDownloadReports() == 1, 10_000));
        // the progress notification's view ends at 100%
        AtomicReference<View> shown = new AtomicReference<>();
        // The notification's RemoteViews are inflated into a throwaway FrameLayout, so the real
        // views can be searched for the "100%" text.
        Host.onMain(() -> shown.set(service.remoteViews.apply(app, new FrameLayout(app))));
        assertTrue(GuideActivityTest.hasText(shown.get(), "100%"));
        // Once the file is complete, the next started activity is the installer intent, identified
        // by the package-archive MIME type.
        Intent install = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());

        // Id 8 is a second, separate download of a file the server does not have. The expected
        // toast is the app name followed directly by the download_fail string, with no separator.
        startDownload(8, server.getBaseUrl() + "/files/missing.bin", "Old Game");
        assertTrue("the failure is told", Host.runUntil(() -> ("Old Game" + app.getString(com.tormelin.R.string.download_fail))
                .equals(ShadowToast.getTextOfLatestToast()), 10_000));
    }

    @Test
    public void tappingTheDownloadAsksAndConfirmingCancelsIt() throws Exception {
        String url = server.getBaseUrl() + "/files/slow-big.apk";
        startDownload(9, url, "Big App");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AtomicReference<Notification> shown = new AtomicReference<>();
        // The wait lasts until notification 9 carries a contentIntent, because the tap below needs
        // that PendingIntent.
        assertTrue(Host.runUntil(() -> {
            shown.set(Shadows.shadowOf(nm).getNotification(9));
            return shown.get() != null && shown.get().contentIntent != null;
        }, 5000));
        // getSavedIntent returns the intent the PendingIntent would fire, which is what a tap on
        // the notification delivers.
        Intent tap = Shadows.shadowOf(shown.get().contentIntent).getSavedIntent();
        // the user taps once the file is coming
        assertTrue(Host.runUntil(() -> PushAppDownloadService.downloadTaskIds.indexOfKey(9) >= 0, 5000));
        Host.onMain(() -> Robolectric.buildActivity(DownloadAppDialogActivity.class, tap).setup());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The positive button confirms the cancel. The notification must then be removed, the
        // server must see the transfer broken off, and no file may be left.
        Host.onMain(() -> ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertTrue("the download's notification goes", Host.runUntil(() -> Shadows.shadowOf(nm).getNotification(9) == null, 3000));
        // getBrokenOff counts transfers the client dropped before the end; it gets the longest
        // wait in this class.
        assertTrue("the transfer is stopped", Host.runUntil(() -> server.push.getBrokenOff() == 1, 30_000));
        assertTrue("nothing is saved", !new File(PushAppDownloadService.getTempPath(url) + ".apk").exists());
    }

    @Test
    public void theApkServiceSavesTheFileInItsFolderAndRefusesAPathOutsideIt() throws Exception {
        File folder = new File(app.getCacheDir(), "apks");
        folder.mkdirs();
        // The "../escape.apk" request comes first and must be refused. The check below looks in
        // the cache dir, which is where that relative name would land, one level above the apks
        // folder.
        startApkDownload(server.getBaseUrl() + "/files/reader-lite.apk", folder, "../escape.apk");
        startApkDownload(server.getBaseUrl() + "/files/reader-lite.apk", folder, "reader-lite.apk");
        File saved = new File(folder, "reader-lite.apk");
        assertTrue("the file is saved under its name", Host.runUntil(() -> saved.length() == PushApi.APK_SIZE, 10_000));
        assertTrue("nothing is written outside the folder", !new File(app.getCacheDir(), "escape.apk").exists());
    }

    /**
     * The extras use the keys "url", "path" and "file"; startCommand passes start id 1.
     */
    private void startApkDownload(String url, File folder, String file) {
        Intent intent = new Intent(app, com.tormelin.download.DownApkService.class)
                .putExtra("url", url).putExtra("path", folder.getAbsolutePath()).putExtra("file", file);
        Host.onMain(() -> Robolectric.buildService(com.tormelin.download.DownApkService.class, intent)
                .create().startCommand(0, 1));
    }

    /** The push's download link as the service gets it (an ndaction link with the file's url and name). */
    private PushAppDownloadService startDownload(int id, String url, String name) throws Exception {
        // Both values are form-encoded so their characters cannot break the link's parentheses and
        // ampersand syntax; "Reader Plus", for example, becomes "Reader+Plus".
        String link = "ndaction:download(software_url=" + URLEncoder.encode(url, "UTF-8")
                + "&software_name=" + URLEncoder.encode(name, "UTF-8") + ")";
        Intent intent = new Intent(app, PushAppDownloadService.class)
                .putExtra(PushAppDownloadService.keyId, id)
                .putExtra(PushAppDownloadService.keyUrl, link)
                .putExtra(PushAppDownloadService.keyHref, "/?act=" + PushApi.ACT_DOWNLOAD_STAT + "&app=" + id);
        AtomicReference<PushAppDownloadService> service = new AtomicReference<>();
        // The notification id is also passed as the start id, and the built service is returned
        // for its remoteViews.
        Host.onMain(() -> service.set(Robolectric.buildService(PushAppDownloadService.class, intent)
                .create().startCommand(0, id).get()));
        return service.get();
    }
}
