package com.tormelin.common.data;

/** The app's image loader (the one DrawablePulloverFactory makes). */
public final class ImageManager {

    private ImageManager() {
    }

    public static IDrawablePullover getInstance() {
        return DrawablePulloverFactory.createDrawablePullover();
    }
}
