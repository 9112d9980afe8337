package sync;

/**
 * How often the app syncs its data with the server; the connectivity receiver sets it.
 */
public final class SyncScheduler {

    private static volatile long intervalMillis;

    private SyncScheduler() {
    }

    public static void setInterval(long millis) {
        intervalMillis = millis;
    }

    public static long getInterval() {
        return intervalMillis;
    }
}
