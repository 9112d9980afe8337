/*
 * Starts one APK download on a background thread for PushAppDownloadService. It skips ids already
 * present in the progress map and builds the custom progress notification when notifications are
 * on. It then marks the id at 0% and hands the URL to FileDownloader, with an ApkDownloadListener
 * writing to basePath plus ".temp". The listeners read this task's fields for the rest of the
 * download, and its cancelled flag, set by cancelDownload, stops their callbacks from reporting.
 */
package com.tormelin.common;

import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.tormelin.ApplicationInit;
import com.tormelin.R;
import com.tormelin.download.FileDownloader;
import com.tormelin.util.NotificationHelper;

import java.io.File;

class DownloadTask extends AsyncTask<Void, Void, Integer> {
	final PushAppDownloadService service;
	final int downloadId;
	final boolean showNotify;
	final String appName;
	final String basePath;
	final String url;
	final String href;

	DownloadTask(PushAppDownloadService service, int downloadId, boolean showNotify, String appName, String basePath,
			String url, String href) {
		this.service = service;
		this.downloadId = downloadId;
		this.showNotify = showNotify;
		this.appName = appName;
		this.basePath = basePath;
		this.url = url;
		this.href = href;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		if (PushAppDownloadService.progressMap.indexOfKey(downloadId) > 0) {
			return 0;
		}

		PushAppDownloadService.notificationManager = (NotificationManager) service
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (showNotify) {
			// The RemoteViews is stored on the service, so the handler's later progress and
			// completion messages edit this same view.
			service.remoteViews = new RemoteViews(service.getPackageName(), R.layout.app_dowmload_notification_layout);
			service.remoteViews.setTextViewText(R.id.title,
					appName + ApplicationInit.appContext.getResources().getString(R.string.download_in_progress));
			NotificationHelper.applyTextColor(service.remoteViews, R.id.title);
			service.remoteViews.setImageViewResource(R.id.image, android.R.drawable.stat_sys_download);
			// Maximum 100 with 0 done, matching the percent values that sendProgress later stores.
			service.remoteViews.setProgressBar(R.id.progressBar, 100, 0, false);
			service.remoteViews.setTextViewText(R.id.precent, "0%");
			NotificationHelper.applyTextColor(service.remoteViews, R.id.precent);
			// create notification
			service.showNotification(service, android.R.drawable.stat_sys_download, "",
					appName + ApplicationInit.appContext.getResources().getString(R.string.download_start), downloadId,
					service.createContentIntent(downloadId));
		}

		// The id now counts as in progress for later checks of progressMap.
		PushAppDownloadService.progressMap.put(downloadId, 0);
		// Passed to the listener so a failed retry can delete the partial file.
		final File file = new File(basePath + ".temp");
		if ((!isCancelled()) && (!TextUtils.isEmpty(url))) {
			// 开始下载
			FileDownloader.getInstance().download(url, basePath + ".temp", false,
					new ApkDownloadListener(this, file), -1);
		}
		return 0;
	}

	@Override
	protected void onPostExecute(Integer v) {

	}
}
