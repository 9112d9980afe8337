package com.tormelin.frameutil;

import android.content.Context;

import com.tormelin.zone.ndaction.NdActionCallback;

/**
 * Opens action urls through the handler set at startup.
 */
public final class ActionRouter {

    /** Opens one action url; returns whether it was handled. */
    public interface Handler {
        boolean open(Context context, String action, NdActionCallback callback);
    }

    /** Result passed to the callback when no handler took the action. */
    public static final int RESULT_UNHANDLED = -1;

    private static final ActionRouter INSTANCE = new ActionRouter();
    private static volatile Handler handler;

    private ActionRouter() {
    }

    public static ActionRouter getInstance() {
        return INSTANCE;
    }

    public static void setHandler(Handler actionHandler) {
        handler = actionHandler;
    }

    public boolean open(Context context, String action) {
        return open(context, action, null);
    }

    /** Empty actions and a missing handler count as unhandled and are reported to the callback. */
    public boolean open(Context context, String action, NdActionCallback callback) {
        Handler h = handler;
        boolean handled = h != null && context != null && action != null && !action.isEmpty()
                && h.open(context, action, callback);
        if (!handled && callback != null) {
            callback.onActionResult(action, RESULT_UNHANDLED);
        }
        return handled;
    }
}
