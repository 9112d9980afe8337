package com.tormelin.download;

/** The file browser's connection to the download service: {@link DownloadServiceConnection} under its names. */
public class DownloadServiceCallback extends DownloadServiceConnection {

    public DownloadController getController() {
        return controller();
    }

    /** Called once the service is connected. */
    public void onServiceConnected() {
    }

    @Override
    public void onConnected() {
        onServiceConnected();
    }
}
