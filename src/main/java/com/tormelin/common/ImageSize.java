package com.tormelin.common;

/**
 * Where the picture shown on the current reading page ends. The selection menu uses the bottom
 * to sit below a picture instead of over it.
 */
public final class ImageSize {

    private static final ImageSize INSTANCE = new ImageSize();

    /** True while a picture is shown and {@link #bottom} is its bottom edge. */
    public volatile boolean available;
    /** Bottom edge of the picture on the screen, in pixels. */
    public volatile int bottom;

    private ImageSize() {
    }

    public static ImageSize getInstance() {
        return INSTANCE;
    }
}
