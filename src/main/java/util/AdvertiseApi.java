package util;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the parts that cache server texts (the search hot words) that the app's dynamic resource
 * pack was reloaded, so that they fetch their texts again.
 */
public final class AdvertiseApi {

    /** Told when the resource pack was reloaded. */
    public interface ResourceChangeListener {
        void onResourceChange();
    }

    private static final List<ResourceChangeListener> listeners = new ArrayList<>();

    private AdvertiseApi() {
    }

    public static synchronized void addListener(ResourceChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /** Called after the resource pack was reloaded. */
    public static void notifyResourceChange() {
        List<ResourceChangeListener> copy;
        synchronized (AdvertiseApi.class) {
            copy = new ArrayList<>(listeners);
        }
        for (ResourceChangeListener listener : copy) {
            listener.onResourceChange();
        }
    }
}
