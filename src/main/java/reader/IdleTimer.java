package reader;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task once the reader has been idle for a given time; every {@link #touch} starts the
 * wait again and {@link #cancel} drops the task.
 */
public class IdleTimer {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable task;
    public final long idleMillis;

    public IdleTimer(long idleMillis, Runnable task) {
        this.idleMillis = idleMillis;
        this.task = task;
    }

    public void touch() {
        handler.removeCallbacks(task);
        handler.postDelayed(task, idleMillis);
    }

    public void cancel() {
        handler.removeCallbacks(task);
    }
}
