package pay;

import com.changdupay.event.PayEventBroadcaster;
import com.changdupay.event.PayEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered offers (return-push dialogs) the outcome of a payment: a payment that went
 * through is told as a pay result, a failed one as a failure. It listens to the pay module's events
 * while it has listeners.
 */
public final class PayResultNotifier {

    /** Told the outcome of a payment made while it is registered. */
    public interface Listener {
        void onPayResult(Result source);

        void onFailure();

        void onSuccess();
    }

    /** A payment that went through. */
    public static class Result {
    }

    private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<>();

    private static final PayEventListener EVENTS = new PayEventListener() {
        @Override
        public void onPayCompleted() {
            Result result = new Result();
            for (Listener l : LISTENERS) {
                l.onPayResult(result);
            }
        }

        @Override
        public void onPayFailed() {
            for (Listener l : LISTENERS) {
                l.onFailure();
            }
        }
    };

    private PayResultNotifier() {
    }

    public static void register(Listener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
            PayEventBroadcaster.register(EVENTS);
        }
    }

    public static void unregister(Listener listener) {
        LISTENERS.remove(listener);
        if (LISTENERS.isEmpty()) {
            PayEventBroadcaster.unregister(EVENTS);
        }
    }
}
