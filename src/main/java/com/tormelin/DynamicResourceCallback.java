package com.tormelin;

import android.util.Log;

/**
 * Told by the dynamic resource layer when a resource pack cannot be loaded or a view cannot be
 * processed; the app then keeps using its own resources.
 */
public class DynamicResourceCallback {

    private static final String TAG = "DynamicResource";

    public void onError(Throwable e) {
        Log.w(TAG, "dynamic resource failure", e);
    }
}
