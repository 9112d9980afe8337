package com.tormelin.bookread.text.textpanel;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Keeps the panels drawn around the text (header, footer, task progress) for the reader that is
 * attached.
 */
public class PanelManager {

    /** Taps on the panels that the reader handles. */
    public interface DisplayInfoListener {
        void onCenterClick(View view);

        void onChapterClick(View view);

        void onFullScreenChanged(boolean fullScreen);
    }

    public static final PanelManager INSTANCE = new PanelManager();

    public WeakReference<Activity> activity = new WeakReference<>(null);
    /** Reading-task progress shown in the footer, 0..100; -1 when there is no task. */
    public int taskProgress = -1;

    public static PanelManager getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activity.get();
    }

    public void setTaskProgress(int progress) {
        this.taskProgress = progress;
    }

    public void reset() {
        taskProgress = -1;
    }
}
