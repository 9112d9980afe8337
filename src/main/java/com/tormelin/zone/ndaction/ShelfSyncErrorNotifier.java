/*
 * Posted by ShelfSyncTask after a failed request; it passes the task's activity, params and retry
 * count to showResult so another attempt can follow.
 */
package com.tormelin.zone.ndaction;

public class ShelfSyncErrorNotifier implements Runnable {
    public final ShelfSyncTask task;
    public final String message;

    public ShelfSyncErrorNotifier(ShelfSyncTask task, String message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run() {
        PushToShelfNdAction.showResult(task.reference, false, message, task.params, task.retry);
    }
}
