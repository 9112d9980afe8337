package com.tormelin.common.data;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Pools of reusable objects, one per class. {@link #create()} hands out a pooled object or a new
 * one from the factory; {@link #release(Object)} resets it through the factory and keeps it for
 * reuse while the pool holds fewer than its maximum.
 */
public final class ObjectPoolCenter<T> {

    public static final int DEFAULT_MAX_SIZE = 10;

    private static final Map<Class<?>, ObjectPoolCenter<?>> POOLS = new HashMap<>();

    private final ObjectFactory<T> factory;
    private final int maxSize;
    private final ArrayDeque<T> pool = new ArrayDeque<>();

    private ObjectPoolCenter(ObjectFactory<T> factory, int maxSize) {
        this.factory = factory;
        this.maxSize = maxSize;
    }

    public static <T> void register(Class<T> cls, ObjectFactory<T> factory) {
        register(cls, factory, DEFAULT_MAX_SIZE);
    }

    /** Registers the pool of a class, replacing an earlier one. */
    public static <T> void register(Class<T> cls, ObjectFactory<T> factory, int maxSize) {
        synchronized (POOLS) {
            POOLS.put(cls, new ObjectPoolCenter<>(factory, maxSize));
        }
    }

    /**
     * The pool of a class. A class never registered gets a pool whose objects come from its
     * public no-argument constructor.
     */
    @SuppressWarnings("unchecked")
    public static <T> ObjectPoolCenter<T> getInstance(final Class<T> cls) {
        synchronized (POOLS) {
            ObjectPoolCenter<T> center = (ObjectPoolCenter<T>) POOLS.get(cls);
            if (center == null) {
                center = new ObjectPoolCenter<>(new ObjectFactory<T>() {
                    @Override
                    public T create() {
                        try {
                            return cls.getDeclaredConstructor().newInstance();
                        } catch (Exception e) {
                            throw new IllegalStateException("no pool registered for " + cls.getName(), e);
                        }
                    }
                }, DEFAULT_MAX_SIZE);
                POOLS.put(cls, center);
            }
            return center;
        }
    }

    /** Empties every pool; objects handed out stay valid. */
    public static void trimAll() {
        synchronized (POOLS) {
            for (ObjectPoolCenter<?> center : POOLS.values()) {
                center.trim();
            }
        }
    }

    public T create() {
        synchronized (pool) {
            T object = pool.pollFirst();
            if (object != null) {
                return object;
            }
        }
        return factory.create();
    }

    public void release(T object) {
        if (object == null) {
            return;
        }
        factory.release(object);
        synchronized (pool) {
            if (pool.size() < maxSize && !containsSame(object)) {
                pool.addFirst(object);
            }
        }
    }

    public void trim() {
        synchronized (pool) {
            pool.clear();
        }
    }

    private boolean containsSame(T object) {
        for (T pooled : pool) {
            if (pooled == object) {
                return true;
            }
        }
        return false;
    }
}
