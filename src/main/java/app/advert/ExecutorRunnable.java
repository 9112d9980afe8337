/*
 * Passes deep-link fetching to the network executor by wrapping itself in a GatedRunnable, which
 * reads reference and force from it.
 */
package app.advert;

import java.lang.ref.WeakReference;

import com.tormelin.net.utils.NetExecutors;

public class ExecutorRunnable implements Runnable {

    public final WeakReference reference;
    public final boolean force;

    public ExecutorRunnable(WeakReference reference, boolean force) {
        this.reference = reference;
        this.force = force;
    }

    @Override
    public void run() {
        NetExecutors.getExecutor().execute(new GatedRunnable(this));
    }
}
