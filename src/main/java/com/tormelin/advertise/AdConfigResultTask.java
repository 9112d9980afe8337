package com.tormelin.advertise;

import com.tormelin.netprotocol.ProtocolData;

/**
 * Hands a fetched (or cached) ad config to the fetch task's callback, on the main thread.
 */
public class AdConfigResultTask implements Runnable {
    private final AdConfigFetchTask task;
    private final ProtocolData.Response_40037 response;

    public AdConfigResultTask(AdConfigFetchTask task, ProtocolData.Response_40037 response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onConfigLoaded(task.requestId, response);
        }
    }
}
