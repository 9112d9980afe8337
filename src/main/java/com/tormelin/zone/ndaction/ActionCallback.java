package com.tormelin.zone.ndaction;

import android.os.Handler;
import android.os.Looper;

/**
 * Handed to an action so it can report back, by message, to the screen that started it.
 * Messages arrive on the main thread.
 */
public abstract class ActionCallback extends Handler {

    /** The argument is not used. */
    public ActionCallback(int unused) {
        super(Looper.getMainLooper());
    }

    /** Gets a link of a page first; true when it took the link. */
    public interface ActionListener {
        boolean handleAction(android.webkit.WebView webView, String url);
    }

    /** An "ndaction:name(k=v&...)" url whose parameters can be read and changed. */
    public static class NdAction extends NdActionHandler.ActionUrlBuilder {

        public NdAction(String action) {
            super(action);
        }

        /** Null when the url is no nd action with a name. */
        public static NdAction parse(String url) {
            NdActionHandler.ActionRequest request = NdActionHandler.ActionRequest.parse(url);
            if (request == null || request.getAction() == null) {
                return null;
            }
            NdAction action = new NdAction(request.getAction());
            for (java.util.Map.Entry<String, String> e : request.getParams().entrySet()) {
                action.putParam(e.getKey(), NdActionHandler.decodeUrl(e.getValue()));
            }
            return action;
        }

        public String getParam(String key) {
            Object value = params.get(key);
            return value == null ? null : String.valueOf(value);
        }

        public void setParam(String key, String value) {
            putParam(key, value);
        }
    }
}
