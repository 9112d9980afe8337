package com.tormelin.common.data;

/**
 * Gives the app's image loader. The loader is made once, on first use, by the factory passed to
 * {@link #init}; every later call returns the same instance.
 */
public final class DrawablePulloverFactory {

    private static ObjectFactory<IDrawablePullover> factory;

    private static volatile IDrawablePullover instance;

    private DrawablePulloverFactory() {
    }

    public static synchronized void init(ObjectFactory<IDrawablePullover> pulloverFactory) {
        factory = pulloverFactory;
    }

    public static IDrawablePullover createDrawablePullover() {
        IDrawablePullover pullover = instance;
        if (pullover == null) {
            synchronized (DrawablePulloverFactory.class) {
                pullover = instance;
                if (pullover == null) {
                    if (factory == null) {
                        throw new IllegalStateException("DrawablePulloverFactory.init was not called");
                    }
                    pullover = factory.create();
                    instance = pullover;
                }
            }
        }
        return pullover;
    }

    /** Frees the decoded images of the loader, if it was made. */
    public static void clearMemoryCache() {
        IDrawablePullover pullover = instance;
        if (pullover != null) {
            pullover.clearMemoryCache();
        }
    }

    /** Frees the loader's memory caches and its cached default images, if it was made. */
    public static void destroyCache() {
        IDrawablePullover pullover = instance;
        if (pullover != null) {
            pullover.clearMemoryCache();
            pullover.releaseHolderCache();
        }
    }
}
