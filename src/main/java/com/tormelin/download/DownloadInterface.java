package com.tormelin.download;

import android.os.RemoteException;

/** What a screen bound to the download service can ask of it. */
public interface DownloadInterface {
    /** The listener told about every download from now on; null stops telling. */
    void registerCallback(DownloadStateListener listener) throws RemoteException;

    void startDownload(int type, String id, String name, String url) throws RemoteException;

    void pauseDownload(int type, String id) throws RemoteException;

    void resumeDownload(int type, String id) throws RemoteException;
}
