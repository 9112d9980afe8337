package host;

import android.content.Context;
import android.os.Looper;
import androidx.test.platform.app.InstrumentationRegistry;
import com.android.sdksandbox.flags.CustomFeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.tormelin.ApplicationInit;
import com.tormelin.UrlConfig;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part under Robolectric, shared by the tests and the start harness. Tests that use it
 * run in INSTRUMENTATION_TEST looper mode: the main looper has its own thread, as on a device,
 * and the clock moves only when {@link #runUntil} lets it.
 */
public final class Host {
    private Host() {
    }

    /**
     * The main screen shows its tab pages as embedded activities (LocalActivityManager), which a
     * device's ActivityThread launches. Robolectric's ActivityThread has no system package service
     * for the SDK-sandbox check on that path, so the check is off here, as on devices without the
     * sandbox feature.
     */
    public static void allowEmbeddedActivities() {
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", new CustomFeatureFlags((name, flag) -> false));
    }

    /** Points the app at the server through its url_config setting, as a user of a test build would. */
    public static void useServer(String baseUrl) {
        ApplicationInit app = (ApplicationInit) RuntimeEnvironment.getApplication();
        app.getSharedPreferences(UrlConfig.PREFS, Context.MODE_PRIVATE).edit()
                .putString(UrlConfig.KEY_BASE_URL, baseUrl).commit();
        UrlConfig.init();
    }

    public static void onMain(Runnable task) {
        InstrumentationRegistry.getInstrumentation().runOnMainSync(task);
    }

    /** Lets the main looper run, 100 ms of app time per step, until the condition holds or the time is up. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        for (long spent = 0; spent < timeoutMillis; spent += 100) {
            boolean[] done = new boolean[1];
            onMain(() -> done[0] = condition.getAsBoolean());
            if (done[0]) {
                return true;
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return false;
    }
}
