/*
 * Relays each progress change from the task's ProgressInfo to its FileLoadTask, which publishes it
 * to the UI thread.
 */
package com.tormelin.browser.filebrowser;

class ProgressCallback implements ProgressListener{
	
	final FileLoadTask loadTask;
	
	ProgressCallback(FileLoadTask loadTask){
		this.loadTask = loadTask;
	}

	@Override
	public void onProgressChanged() {
		loadTask.reportProgress(loadTask.fileBrowser.progressInfo);
	}
	
}
