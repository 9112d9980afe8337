package com.tormelin.frame.pay;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.changdupay.event.PayEventBroadcaster;
import com.changdupay.event.PayEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * App-side hub of pay outcomes. The pay module's events reach it through PayEventBroadcaster and
 * are handed, on the main thread, to the current pay listener, the one-shot callbacks and the
 * long-lived {@link Callback}s.
 */
public final class PayManager {

    /** Brands of e-ink readers, matched against Build.MANUFACTURER and Build.BRAND. */
    private static final String[] E_INK_BRANDS = {"onyx", "boox", "boyue", "likebook", "hanvon", "dasung", "bigme", "meebook"};

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The listener of the current pay action; a new one replaces it. */
    private static volatile PayListener currentListener;

    /** Callbacks registered per pay tap, dropped once they got an outcome. */
    private static final List<PayListener> ONE_SHOT = new CopyOnWriteArrayList<>();

    private static final List<Callback> CALLBACKS = new CopyOnWriteArrayList<>();
    /** Listeners told of every outcome until removed (e.g. the reader while it is open). */
    private static final List<PayListener> LISTENERS = new CopyOnWriteArrayList<>();

    private static final PayEventListener BRIDGE = new PayEventListener() {
        @Override
        public void onPayCompleted() {
            notifyPayResult(new PayInfo(PayInfo.STATE_SUCCESS));
        }

        @Override
        public void onPayFailed() {
            notifyPayFailed();
        }

        @Override
        public void onPayCanceled() {
            notifyPayCanceled();
        }
    };

    static {
        PayEventBroadcaster.register(BRIDGE);
    }

    private PayManager() {
    }

    /** What a pay action ended with. */
    public static class PayInfo {
        public static final int STATE_UNKNOWN = 0;
        public static final int STATE_SUCCESS = 1;
        public static final int STATE_FAILED = 2;
        public static final int STATE_CANCELED = 3;

        /** One of the STATE_ values; a bare PayInfo is unknown and left to the server to confirm. */
        public int state;

        public PayInfo() {
            this(STATE_UNKNOWN);
        }

        public PayInfo(int state) {
            this.state = state;
        }
    }

    /** Outcome handed to the long-lived {@link Callback}s. */
    public static class PayResult {
        public final PayInfo info;

        public PayResult(PayInfo info) {
            this.info = info;
        }
    }

    /**
     * Listener of one pay action. onPayResult and onPayFinished come when a payment went through
     * (or a result is to be confirmed with the server); onFailure and onCancel when it did not.
     */
    public interface PayListener {
        /** A pay action started; the pay module in use reports no starts. */
        default void onPayStart() {
        }

        default void onPayResult(PayInfo payInfo) {
        }

        default void onPayFinished(PayInfo payInfo) {
        }

        default void onSuccess() {
        }

        default void onFailure() {
        }

        default void onCancel() {
        }

        /** The outcome of a pay action started from a panel (e.g. the reward float). */
        default void onResult(PayResult result) {
        }
    }

    /** Long-lived observer of every pay outcome (e.g. the home screen refreshing the user). */
    public interface Callback {
        void onPayResult(PayResult result);

        /** The account changed after a payment; the implementer refreshes what shows it. */
        void onSuccess();
    }

    /** Sets the listener of the current pay action, replacing the earlier one. */
    public static void setListener(PayListener listener) {
        currentListener = listener;
    }

    /** Same as {@link #setListener}. */
    public static void setPayListener(PayListener listener) {
        setListener(listener);
    }

    /** Adds a listener that gets the next outcome only. */
    public static void registerCallback(PayListener listener) {
        if (listener != null && !ONE_SHOT.contains(listener)) {
            ONE_SHOT.add(listener);
        }
    }

    /** Adds a listener that gets every outcome until {@link #removeListener} is called. */
    public static void addListener(PayListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void removeListener(PayListener listener) {
        LISTENERS.remove(listener);
    }

    /** Drops the listener of the current pay action and the pending one-shot listeners. */
    public static void release() {
        currentListener = null;
        ONE_SHOT.clear();
    }

    public static void register(Callback callback) {
        if (callback != null && !CALLBACKS.contains(callback)) {
            CALLBACKS.add(callback);
        }
    }

    public static void unregister(Callback callback) {
        CALLBACKS.remove(callback);
    }

    /** Whether this device is an e-ink reader, where the pay screen reports its result back. */
    public static boolean isEInkPhone() {
        String maker = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase(Locale.ROOT);
        for (String brand : E_INK_BRANDS) {
            if (maker.contains(brand)) {
                return true;
            }
        }
        return false;
    }

    /** A payment came back with a result: the pay listeners and callbacks are told. */
    public static void notifyPayResult(final PayInfo info) {
        final PayInfo payInfo = info != null ? info : new PayInfo();
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (PayListener l : takeListeners()) {
                    l.onPayResult(payInfo);
                    l.onPayFinished(payInfo);
                }
                tellCallbacks(payInfo);
            }
        });
    }

    /** A payment attempt failed. */
    private static void notifyPayFailed() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (PayListener l : takeListeners()) {
                    l.onFailure();
                }
                tellCallbacks(new PayInfo(PayInfo.STATE_FAILED));
            }
        });
    }

    /** A payment attempt was left without paying. */
    private static void notifyPayCanceled() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                for (PayListener l : takeListeners()) {
                    l.onCancel();
                }
                tellCallbacks(new PayInfo(PayInfo.STATE_CANCELED));
            }
        });
    }

    /** The listeners to tell of an outcome; one-shot callbacks are dropped. */
    private static List<PayListener> takeListeners() {
        List<PayListener> list = new ArrayList<>();
        PayListener current = currentListener;
        if (current != null) {
            list.add(current);
        }
        List<PayListener> oneShot = new ArrayList<>(ONE_SHOT);
        ONE_SHOT.removeAll(oneShot);
        list.addAll(oneShot);
        for (PayListener l : LISTENERS) {
            if (!list.contains(l)) {
                list.add(l);
            }
        }
        return list;
    }

    private static void tellCallbacks(PayInfo info) {
        PayResult result = new PayResult(info);
        for (Callback callback : CALLBACKS) {
            callback.onPayResult(result);
        }
    }

    private static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }
}
