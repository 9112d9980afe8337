package payevent;

import com.changdupay.event.PayEventBroadcaster;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered pay offers of each payment that went through. It listens to the pay
 * module's events while it has listeners.
 */
public final class PayEventBus {

    /** Told of each payment that went through while it is registered. */
    public interface PayEventListener {
        void onPayEvent(PayEvent event);

        void onSuccess();
    }

    /** A payment that went through. */
    public static class PayEvent {
    }

    private static final List<PayEventListener> LISTENERS = new CopyOnWriteArrayList<>();

    private static final com.changdupay.event.PayEventListener EVENTS = new com.changdupay.event.PayEventListener() {
        @Override
        public void onPayCompleted() {
            PayEvent event = new PayEvent();
            for (PayEventListener l : LISTENERS) {
                l.onPayEvent(event);
            }
        }
    };

    private PayEventBus() {
    }

    public static void register(PayEventListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
            PayEventBroadcaster.register(EVENTS);
        }
    }

    public static void unregister(PayEventListener listener) {
        LISTENERS.remove(listener);
        if (LISTENERS.isEmpty()) {
            PayEventBroadcaster.unregister(EVENTS);
        }
    }
}
