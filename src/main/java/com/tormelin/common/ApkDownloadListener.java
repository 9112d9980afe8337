/*
 * Listener for the first download attempt of a DownloadTask. It records the downloader's task id
 * so the transfer can be cancelled, scales raw progress into notification updates, and hands
 * completion to the service. On error it starts one more attempt to the same .temp path, using a
 * TempDownloadListener that reports failure instead of retrying again.
 */
package com.tormelin.common;

import com.tormelin.download.DownloadListener;
import com.tormelin.download.FileDownloader;

import java.io.File;

class ApkDownloadListener extends DownloadListener.SimpleListener<Integer> {
	final DownloadTask task;
	final File file;

	ApkDownloadListener(DownloadTask task, File file) {
		this.task = task;
		this.file = file;
	}

	@Override
	public void onTaskCreated(int taskId) {
		super.onTaskCreated(taskId);
		// Keyed by the service's download id so cancelDownload can look up the downloader's own
		// task id.
		PushAppDownloadService.downloadTaskIds.put(task.downloadId, taskId);
	}

	@Override
	public void onError(int arg0, Exception arg1) {
		// A cancelled download is not restarted.
		if (!task.isCancelled()) {
			// retry once before reporting failure
			FileDownloader.getInstance().download(task.url, task.basePath + ".temp", false,
					new TempDownloadListener(this), -1);
		}
	}

	@Override
	public void onProgress(int arg0) {
		if (!task.isCancelled()) {
			int value = arg0;
			// Only multiples of 10 pass, divided by 10: a value of 500 becomes 50, while 505 is
			// skipped.
			if (value % 10 == 0) {
				if (task.showNotify) {
					task.service.sendProgress(task.downloadId, value / 10, task.appName);
				}
			}
		}
	}

	@Override
	public void onComplete(Integer arg0, String arg1) {
		if (!task.isCancelled()) {
			String path = task.basePath;
			if (task.showNotify) {
				task.service.sendCompleteNotify(path, task.downloadId, task.appName, task.href);
			} else {
				task.service.sendCompleteSilently(path, task.downloadId, task.appName, task.href);
			}
		}
	}
}
