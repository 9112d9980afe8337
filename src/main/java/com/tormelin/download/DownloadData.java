package com.tormelin.download;

import android.text.format.Formatter;

import com.tormelin.ApplicationInit;

/**
 * One download the app keeps: a game or an app (type 18 for games, the id is then the package
 * name). State: -1 offered, not started; 0 downloading; 1 paused; 2 done; 3 failed.
 */
public class DownloadData {
    public static final int STATE_OFFERED = -1;
    public static final int STATE_DOWNLOADING = 0;
    public static final int STATE_PAUSED = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_FAILED = 3;

    public int type;
    public String id;
    public String name;
    public String downloadUrl;
    public String path;
    public int state = STATE_OFFERED;
    public String downloadedSize = "";
    public String totalSize = "";
    /** Percent done, 0 to 100. */
    public int progress;

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPath() {
        return path;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDownloadedSize() {
        return downloadedSize;
    }

    public String getTotalSize() {
        return totalSize;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgressPercent(int percent) {
        this.progress = percent;
    }

    /** The size for display ("96 kB"), empty while unknown. */
    public String getSizeText() {
        try {
            return Formatter.formatShortFileSize(ApplicationInit.appContext, Long.parseLong(totalSize));
        } catch (RuntimeException e) {
            return "";
        }
    }
}
