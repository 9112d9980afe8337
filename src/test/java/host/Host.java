package host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.Choreographer;
import android.view.View;
import androidx.test.platform.app.InstrumentationRegistry;
import com.android.sdksandbox.flags.CustomFeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.tormelin.ApplicationInit;
import com.tormelin.UrlConfig;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part under Robolectric, shared by the tests and the start harness. Tests that use it
 * run in INSTRUMENTATION_TEST looper mode: the main looper has its own thread, as on a device,
 * and the clock moves when {@link #runUntil} lets it, and by a frame's delay at each frame that
 * Robolectric draws.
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
        // a device's runtime always has a default handler for uncaught exceptions, which the Sensors
        // SDK chains to (without one it exits the process); here it logs, as the JVM does
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        }
    }

    /**
     * Points the app at the server through its url_config setting, as a user of a test build would.
     * The user has allowed notifications before, so the home screen's delayed permission prompt
     * (5 s after start) doesn't come up among the screens a slow run follows.
     */
    public static void useServer(String baseUrl) {
        ApplicationInit app = (ApplicationInit) RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        app.getSharedPreferences(UrlConfig.PREFS, Context.MODE_PRIVATE).edit()
                .putString(UrlConfig.KEY_BASE_URL, baseUrl).commit();
        UrlConfig.init();
        // as ApplicationInit.configurePay captures it when the setting is there at start
        com.changdupay.protocol.base.PayConst.paymentUrl = UrlConfig.paymentUrl;
        clearLastTestsLayouts();
    }

    /**
     * Between tests Robolectric resets the main Choreographer by a task on the main thread, then
     * empties the main queue from the test's thread, while the last test's screens still run. A layout
     * that they ask for in between keeps its callback and frame flag in the Choreographer, its barrier
     * and frame gone: no frame would come again, or the first would stop at that layout's lost barrier
     * and leave this test's first layout barrier to hold every message. Those screens are done with,
     * so their layouts go, by an asynchronous message (a barrier holds back no other kind), and a new
     * frame runs what else waits for one.
     */
    private static void clearLastTestsLayouts() {
        CountDownLatch cleared = new CountDownLatch(1);
        Handler.createAsync(Looper.getMainLooper()).post(() -> {
            Choreographer choreographer = Choreographer.getInstance();
            Object[] callbacks = ReflectionHelpers.getField(choreographer, "mCallbackQueues");
            ReflectionHelpers.setField(callbacks[Choreographer.CALLBACK_TRAVERSAL], "mHead", null);
            MessageQueue queue = Looper.myQueue();
            List<Integer> barriers = new ArrayList<>();
            synchronized (queue) {
                for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                    if (m.getTarget() == null) {
                        barriers.add(m.arg1);
                    }
                }
            }
            barriers.forEach(queue::removeSyncBarrier);
            ReflectionHelpers.setField(choreographer, "mFrameScheduled", false);
            choreographer.postFrameCallback(frameTime -> { });
            cleared.countDown();
        });
        try {
            cleared.await();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static void onMain(Runnable task) {
        InstrumentationRegistry.getInstrumentation().runOnMainSync(task);
    }

    /**
     * Lets the main looper run, 100 ms of app time per step, until the condition holds or the time is up,
     * in app time and in real time (a loaded machine answers the server's requests slower).
     * The condition runs as a plain message of the main looper, not as a Robolectric control task:
     * the app's crash guard takes over the main loop from inside a message, and a control task
     * that ran it would never finish.
     */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        Handler main = new Handler(Looper.getMainLooper());
        long wallEnd = System.currentTimeMillis() + timeoutMillis;
        for (long spent = 0; spent < timeoutMillis || System.currentTimeMillis() < wallEnd; spent += 100) {
            CountDownLatch checked = new CountDownLatch(1);
            boolean[] done = new boolean[1];
            main.post(() -> {
                done[0] = condition.getAsBoolean();
                checked.countDown();
            });
            checked.await(5, TimeUnit.SECONDS);
            if (done[0]) {
                return true;
            }
            if (spent < timeoutMillis) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Lets time pass as a user waits: the app's clock moves with the real one (screens that ignore
     * quick taps read the app's clock).
     */
    public static void pause(long millis) throws InterruptedException {
        runUntil(() -> false, millis);
    }

    /**
     * Taps the tab until its page shows, as a user taps again when nothing happens. The tab bar
     * ignores taps less than 800 ms (app time) apart, and the app's static state, its last tap too,
     * outlives a test here while the clock starts again with the next test.
     */
    public static boolean tapTab(android.view.ViewGroup tabs, int index, BooleanSupplier shown, long timeoutMillis)
            throws InterruptedException {
        return runUntil(() -> {
            if (!shown.getAsBoolean() && tabs.getChildCount() > index) {
                tabs.getChildAt(index).performClick();
            }
            return shown.getAsBoolean();
        }, timeoutMillis);
    }

    /**
     * Starts the activity as the launcher would, then, as the host does, each activity that the
     * current one starts, until one of the wanted class is up or the time is up. The user's part on
     * the way: a privacy dialog (its agree button is R.id.button2) is agreed to.
     */
    public static Activity startAndFollow(Class<? extends Activity> first, Class<? extends Activity> wanted,
            long timeoutMillis) throws InterruptedException {
        return startAndFollow(new Intent(RuntimeEnvironment.getApplication(), first), wanted, timeoutMillis);
    }

    /** Same, from the host's intent (a link, a notification) to the first activity. */
    public static Activity startAndFollow(Intent first, Class<? extends Activity> wanted, long timeoutMillis)
            throws InterruptedException {
        AtomicReference<Activity> started = new AtomicReference<>();
        onMain(() -> started.set(Robolectric.buildActivity(classOf(first), first).setup().get()));
        return follow(started.get(), wanted, timeoutMillis);
    }

    /** Same, from an activity that is up. */
    public static Activity follow(Activity first, Class<? extends Activity> wanted, long timeoutMillis)
            throws InterruptedException {
        AtomicReference<Activity> current = new AtomicReference<>(first);
        runUntil(() -> {
            if (wanted.isInstance(current.get())) {
                return true;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            View agree = dialog != null && dialog.isShowing() ? dialog.findViewById(com.tormelin.R.id.button2) : null;
            if (agree != null) {
                agree.performClick();
            }
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current.set(Robolectric.buildActivity(classOf(next), next).setup().get());
            }
            return wanted.isInstance(current.get());
        }, timeoutMillis);
        return current.get();
    }

    public static Class<? extends Activity> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
