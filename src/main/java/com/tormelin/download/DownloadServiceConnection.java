package com.tormelin.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** A connection to DownloadManagerService: the service's calls once connected (null before). */
public class DownloadServiceConnection implements ServiceConnection {
    private DownloadController service;

    public DownloadInterface getService() {
        return service;
    }

    /** Called once the service is connected (not for a binding that brought no service). */
    public void onConnected() {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = binder instanceof DownloadController ? (DownloadController) binder : null;
        if (service != null) {
            onConnected();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    DownloadController controller() {
        return service;
    }
}
