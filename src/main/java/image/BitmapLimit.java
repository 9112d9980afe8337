package image;

/**
 * Size limits for bitmaps the app keeps or hands to the system.
 */
public final class BitmapLimit {

    /** Largest width or height, in pixels, kept without scaling down. */
    public static final int MAX_SIZE = 2048;

    private BitmapLimit() {
    }
}
