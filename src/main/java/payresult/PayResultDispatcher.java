package payresult;

import pay.PayResultNotifier;

/**
 * Runs the action of the offer that started the last payment once that payment goes through; a
 * later offer's action replaces it, and a failed payment runs nothing.
 */
public final class PayResultDispatcher {

    private static final PayResultNotifier.Listener LISTENER = new PayResultNotifier.Listener() {
        @Override
        public void onPayResult(PayResultNotifier.Result source) {
            onSuccess();
        }

        @Override
        public void onFailure() {
        }

        @Override
        public void onSuccess() {
            Runnable action = onPaySuccess;
            onPaySuccess = null;
            PayResultNotifier.unregister(this);
            if (action != null) {
                action.run();
            }
        }
    };

    private static Runnable onPaySuccess;

    private PayResultDispatcher() {
    }

    public static void setOnPaySuccess(Runnable action) {
        onPaySuccess = action;
        PayResultNotifier.register(LISTENER);
    }
}
