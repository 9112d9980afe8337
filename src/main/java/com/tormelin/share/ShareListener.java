package com.tormelin.share;

import java.util.HashMap;

/**
 * Told when a book share went through. It carries the event properties (e.g. "BookId") that the
 * share is reported with.
 */
public abstract class ShareListener {

    public final HashMap<String, Object> params;

    @SuppressWarnings("unchecked")
    public ShareListener(HashMap params) {
        this.params = params == null ? new HashMap<String, Object>() : params;
    }

    public abstract void onShareSuccess();
}
