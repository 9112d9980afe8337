package com.tormelin.common.data;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Object pools that belong to one context (an activity), for objects such as views that must be
 * created with that context. The pools of a context are dropped by {@link #onDestroy(Context)}.
 */
public final class ContextObjectPoolCenter {

    private static final class Pool {
        final ObjectFactory<?> factory;
        final int maxSize;

        Pool(ObjectFactory<?> factory, int maxSize) {
            this.factory = factory;
            this.maxSize = maxSize;
        }
    }

    private static final Map<Context, Map<Class<?>, Pool>> pools = new WeakHashMap<>();

    private ContextObjectPoolCenter() {
    }

    /** Sets up the context's pool for cls, keeping at most maxSize free objects. */
    public static synchronized void register(Context context, Class<?> cls, ObjectFactory<?> factory, int maxSize) {
        Map<Class<?>, Pool> byClass = pools.get(context);
        if (byClass == null) {
            byClass = new HashMap<>();
            pools.put(context, byClass);
        }
        byClass.put(cls, new Pool(factory, maxSize));
    }

    /** Drops all pools of the context. */
    public static synchronized void onDestroy(Context context) {
        pools.remove(context);
    }
}
