package com.tormelin.common.data;

import android.content.Context;

/**
 * Creates and recycles the objects of one pool of {@link ObjectPoolCenter}.
 */
public interface ObjectFactory<T> {

    T create();

    /** Creates an object bound to a context; by default the same as {@link #create()}. */
    default T create(Context context) {
        return create();
    }

    /**
     * Resets an object before it goes back into the pool; by default only a {@link Recyclable}
     * resets itself.
     */
    default void release(T object) {
        if (object instanceof Recyclable) {
            ((Recyclable) object).onRelease();
        }
    }
}
