/*
 * Listener for the second and last download attempt, started by ApkDownloadListener.onError. It
 * reads all state through that listener's task and reports progress and completion the same way.
 * On error it does not retry; it calls onDownloadFailed, which deletes the partial .temp file and
 * shows the failure.
 */
package com.tormelin.common;

import com.tormelin.download.DownloadListener;

class TempDownloadListener extends DownloadListener.SimpleListener<Integer> {
	final ApkDownloadListener apkListener;

	TempDownloadListener(ApkDownloadListener apkListener) {
		this.apkListener = apkListener;
	}

	@Override
	public void onTaskCreated(int taskId) {
		super.onTaskCreated(taskId);
		// Replaces the first attempt's id under the same download id, so cancelDownload stops this
		// retry.
		PushAppDownloadService.downloadTaskIds.put(apkListener.task.downloadId, taskId);
	}

	@Override
	public void onError(int arg0, Exception arg1) {
		if (!apkListener.task.isCancelled()) {
			apkListener.task.service.onDownloadFailed(apkListener.task.downloadId, apkListener.task.appName,
					apkListener.file);
		}
	}

	@Override
	public void onProgress(int arg0) {
		if (!apkListener.task.isCancelled()) {
			int value = arg0;
			if (value % 10 == 0) {
				if (apkListener.task.showNotify) {
					apkListener.task.service.sendProgress(apkListener.task.downloadId, value / 10,
							apkListener.task.appName);
				}
			}
		}
	}

	@Override
	public void onComplete(Integer arg0, String arg1) {
		if (!apkListener.task.isCancelled()) {
			String path = apkListener.task.basePath;
			if (apkListener.task.showNotify) {
				apkListener.task.service.sendCompleteNotify(path, apkListener.task.downloadId, apkListener.task.appName,
						apkListener.task.href);
			} else {
				apkListener.task.service.sendCompleteSilently(path, apkListener.task.downloadId,
						apkListener.task.appName, apkListener.task.href);
			}
		}
	}
}
