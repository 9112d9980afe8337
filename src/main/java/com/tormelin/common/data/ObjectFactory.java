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

    /** Resets an object before it goes back into the pool; by default nothing is reset. */
    default void release(T object) {
    }
}
