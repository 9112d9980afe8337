package com.tormelin.browser.filebrowser;

/** Told each time a file search's progress (ProgressInfo) changes. */
interface ProgressListener {
    void onProgressChanged();
}
