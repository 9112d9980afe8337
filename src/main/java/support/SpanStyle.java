package support;

/** How a highlighted part of a text is drawn. */
public final class SpanStyle {

    private SpanStyle() {
    }

    /** Colour (ARGB) and text style (android.graphics.Typeface.BOLD and the like) of the part. */
    public static class Config {
        public int color;
        public int textStyle;
    }
}
