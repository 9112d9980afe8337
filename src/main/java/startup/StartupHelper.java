package startup;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

/**
 * Measures the cold start: {@link #init} marks the application's real initialisation and
 * {@link #start} the launch screen; the interval of the first start after init is logged.
 */
public final class StartupHelper {

    private static final String TAG = "Startup";

    private static Context appContext;
    private static long initTime;
    private static long startTime;
    private static boolean coldStart;

    private StartupHelper() {
    }

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        initTime = SystemClock.elapsedRealtime();
        coldStart = true;
    }

    /** Called when the launch screen is created. */
    public static synchronized void start() {
        startTime = SystemClock.elapsedRealtime();
        if (coldStart && initTime > 0) {
            coldStart = false;
            Log.i(TAG, "launch screen " + (startTime - initTime) + " ms after application init"
                    + (appContext != null ? " (" + appContext.getPackageName() + ")" : ""));
        }
    }
}
