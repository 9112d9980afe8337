package drawable;

/**
 * Descriptions of drawables made in code.
 */
public final class DrawableSpec {

    private DrawableSpec() {
    }

    /** A filled, optionally stroked, rounded rectangle; sizes in dp. */
    public static class Options {
        public int color;
        public int strokeWidth;
        public int cornerRadius;

        public Options(int color) {
            this.color = color;
        }
    }
}
