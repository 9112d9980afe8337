package com.tormelin.download;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Told by the download service about its downloads, each named by its type and id. Progress is in
 * tenths of a percent (1000 when done).
 */
public interface DownloadStateListener extends IInterface {
    void onStarted(int type, String id) throws RemoteException;

    void onWaiting(int type, String id) throws RemoteException;

    void onProgress(int type, String id, int permille) throws RemoteException;

    void onDownloadBytes(int type, String id, long size) throws RemoteException;

    void onProgressBytes(int type, String id, long downloadedSize, long totalSize) throws RemoteException;

    void onPaused(int type, String id) throws RemoteException;

    void onError(int type, String id) throws RemoteException;

    void onCanceled(int type, String id) throws RemoteException;

    void onFinished(int type, String id) throws RemoteException;

    void onRemoved() throws RemoteException;
}
