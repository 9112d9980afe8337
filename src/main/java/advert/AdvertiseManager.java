package advert;

import java.util.HashSet;
import java.util.Set;

/**
 * Per-launch state of the app's own adverts: whether ads are active and which advert slots were
 * already shown during this launch.
 */
public final class AdvertiseManager {

    /** True while adverts may be shown; the launch screen turns it off until ads are decided. */
    public static volatile boolean active = true;

    private static final Set<String> shown = new HashSet<>();

    private AdvertiseManager() {
    }

    /** Starts a new launch: no advert slot counts as shown. */
    public static synchronized void prepare() {
        shown.clear();
    }

    /** Whether the advert (or launch prompt) of this slot was shown in this launch. */
    public static synchronized boolean hasShown(String key) {
        return shown.contains(key);
    }

    /** Records that the advert of this slot was shown in this launch. */
    public static synchronized void markShown(String key) {
        shown.add(key);
    }
}
