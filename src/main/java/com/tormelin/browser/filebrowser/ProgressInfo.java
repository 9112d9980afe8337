package com.tormelin.browser.filebrowser;

/**
 * Progress of a file search: the folder being searched, or the number of files found so far.
 * Each change is told to the listener.
 */
class ProgressInfo {
    private final ProgressListener listener;
    private volatile String path;
    private volatile int count;

    ProgressInfo(ProgressListener listener) {
        this.listener = listener;
    }

    /** The search entered this folder. */
    void setPath(String path) {
        this.path = path;
        if (listener != null) {
            listener.onProgressChanged();
        }
    }

    /** The search found another file; the progress now tells the count. */
    void setCount(int count) {
        this.count = count;
        this.path = null;
        if (listener != null) {
            listener.onProgressChanged();
        }
    }

    boolean hasPath() {
        return path != null;
    }

    String getPath() {
        return path;
    }

    int getCount() {
        return count;
    }
}
