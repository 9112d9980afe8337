/*
 * Posted by ShelfSyncTask to the shelf database thread after a good 90185 reply; it hands the
 * reply and the task's params to onShelfResponse, which updates the shelf.
 */
package com.tormelin.zone.ndaction;

import com.tormelin.netprotocol.ProtocolData;

public class ShelfSyncSuccessNotifier implements Runnable {
    public final ShelfSyncTask task;

    public final ProtocolData.Response90185 response;

    public ShelfSyncSuccessNotifier(ShelfSyncTask task, ProtocolData.Response90185 response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        PushToShelfNdAction.onShelfResponse(task.reference, response, task.params);
    }
}
