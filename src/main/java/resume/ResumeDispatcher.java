package resume;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners waiting for the app to come back to the foreground.
 */
public final class ResumeDispatcher {

    public static final ResumeDispatcher INSTANCE = new ResumeDispatcher();

    private final CopyOnWriteArrayList<ResumeListener> listeners = new CopyOnWriteArrayList<>();

    private ResumeDispatcher() {
    }

    public void removeListener(ResumeListener listener) {
        listeners.remove(listener);
    }
}
