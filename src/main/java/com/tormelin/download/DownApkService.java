/*
 * Started service that downloads the "url" extra into a temp.cache file inside the "path" folder.
 * When the download completes, it renames that file to the "file" extra and stops itself. Before
 * any download starts, the target name is checked to make sure it resolves inside the folder.
 */
package com.tormelin.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;
import java.io.IOException;

public class DownApkService extends Service {
    private DownloadCallbacks.Callback<Integer> downloadCallback;
    private Downloader apkDownloader;

    @Override
    public void onCreate() {
        super.onCreate();
        // One downloader is created per service instance and reused for every start.
        apkDownloader = DownloaderFactory.create();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        PushAutoTrackHelper.onServiceStart(this, intent, startId);
        super.onStart(intent, startId);
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra("url");

        final String path = intent.getStringExtra("path");
        // Every download into the same folder uses the same temp.cache name.
        final String tempPath = path + File.separator + "temp.cache";
        final String fileName = intent.getStringExtra("file");
        // Example: path "/a/dl" with file "../x.apk" resolves to "/a/x.apk". That does not start
        // with "/a/dl/", so nothing is downloaded.
        if (!isInsideFolder(new File(path + File.separator), new File(path + File.separator + fileName))) {
            return;
        }
        downloadCallback = new DownloadCallbacks.Callback<Integer>() {
            @Override
            public void onError(int i, Exception exception) {
            }

            @Override
            public void onComplete(Integer s, String order) {
                // 下载完成后将临时文件重命名为目标文件
                new File(tempPath).renameTo(new File(path + File.separator + fileName));
                DownApkService.this.stopSelf();
            }
        };
        apkDownloader.download(url, tempPath, false, downloadCallback, 5 * 1000);
    }

    /**
     * Canonical paths resolve ".." and links before the prefix check. The separator is appended so
     * that a sibling such as "/a/dl2/x" does not match base "/a/dl/". An empty file name resolves
     * to the folder itself and fails the check.
     */
    private static boolean isInsideFolder(File folder, File target) {
        try {
            String base = folder.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside the folder.
            return false;
        }
    }
}
