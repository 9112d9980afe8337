package size;

/**
 * A requested image dimension: a number of pixels, or the image's own size.
 */
public final class SizeSpec {

    /** Keep the image's own size in this dimension. */
    public static final SizeSpec ORIGINAL = new SizeSpec(0);

    private final int pixels;

    private SizeSpec(int pixels) {
        this.pixels = pixels;
    }

    /** A fixed size; zero or less means {@link #ORIGINAL}. */
    public static SizeSpec pixels(int pixels) {
        return pixels > 0 ? new SizeSpec(pixels) : ORIGINAL;
    }

    public boolean isOriginal() {
        return pixels <= 0;
    }

    /** The size in pixels, 0 for {@link #ORIGINAL}. */
    public int getPixels() {
        return pixels;
    }
}
