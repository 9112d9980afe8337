package buynow;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Screens that show the buy-now entrance; a screen unregisters itself when it closes. Screens are
 * held weakly.
 */
public class BuyNowManager {
    private final List<WeakReference<Activity>> screens = new ArrayList<>();

    public void register(Activity activity) {
        if (activity != null) {
            unregister(activity);
            screens.add(new WeakReference<>(activity));
        }
    }

    /** Removes the screen, and any screen already collected. */
    public void unregister(Activity activity) {
        Iterator<WeakReference<Activity>> it = screens.iterator();
        while (it.hasNext()) {
            Activity screen = it.next().get();
            if (screen == null || screen == activity) {
                it.remove();
            }
        }
    }
}
