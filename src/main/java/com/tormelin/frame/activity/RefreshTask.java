package com.tormelin.frame.activity;

/**
 * A task that can be posted to a handler. Running it goes through a chain of hooks
 * (run, execute, doWork, onRefresh, onExecute), so a subclass overrides whichever one it names.
 */
public abstract class RefreshTask implements Runnable {

    @Override
    public void run() {
        execute();
    }

    /** Called by {@link #run()}. */
    public void execute() {
        doWork();
    }

    /** Called by {@link #execute()}. */
    public void doWork() {
        onRefresh();
    }

    /** Called by {@link #doWork()}. */
    public void onRefresh() {
        onExecute();
    }

    /** Last hook of the chain; does nothing unless overridden. */
    public void onExecute() {
    }
}
