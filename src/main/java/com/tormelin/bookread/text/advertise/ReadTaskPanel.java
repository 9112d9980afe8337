package com.tormelin.bookread.text.advertise;

import android.app.Activity;

import com.tormelin.frame.inflate.AsyncViewStub;

/**
 * The reading-task panels of the reader (the normal task and the special task), inflated from
 * their stubs when a task is shown. The callback gets the task progress and the end of a task.
 */
public class ReadTaskPanel {

    public interface Callback {
        /** Progress of the running task. */
        void onProgress(int progress);

        /** The task has finished. */
        void onFinish();
    }

    public final Activity activity;
    public final AsyncViewStub taskStub;
    public final AsyncViewStub specialTaskStub;
    public final Callback callback;

    public ReadTaskPanel(Activity activity, AsyncViewStub taskStub, AsyncViewStub specialTaskStub, Callback callback) {
        this.activity = activity;
        this.taskStub = taskStub;
        this.specialTaskStub = specialTaskStub;
        this.callback = callback;
    }
}
