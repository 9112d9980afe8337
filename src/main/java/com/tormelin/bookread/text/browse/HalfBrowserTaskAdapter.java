package com.tormelin.bookread.text.browse;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.tormelin.netprotocol.ProtocolData;

import java.lang.ref.WeakReference;

/**
 * Callbacks of the browse-task tip dialog. Confirming the dialog starts the task: by default
 * onConfirm hands the activity to onTaskComplete, which subclasses override to open the task.
 * The activity that showed the dialog is held weakly.
 */
public class HalfBrowserTaskAdapter {
    private final WeakReference<FragmentActivity> activityRef;

    public HalfBrowserTaskAdapter(FragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /** The activity that showed the dialog, or null once it is gone. */
    @Nullable
    public FragmentActivity getActivity() {
        return activityRef.get();
    }

    /** The user confirmed the dialog; fragmentActivity is the activity it was shown on. */
    public void onConfirm(@Nullable FragmentActivity fragmentActivity) {
        FragmentActivity activity = fragmentActivity != null ? fragmentActivity : activityRef.get();
        if (activity != null) {
            onTaskComplete(activity);
        }
    }

    /** Runs the task after the dialog was confirmed. */
    public void onTaskComplete(FragmentActivity fragmentActivity) {
    }

    /**
     * The server's answer to the finished browse task (null when the request failed); subclasses
     * override it to update their screen. Nothing else is kept here.
     */
    public void onUnlockResponse(@Nullable ProtocolData.Response_1037 response) {
    }
}
