package theme;

/**
 * Colours of the reader theme.
 */
public final class ReadTheme {

    /**
     * Colours views on a reader page follow: text, secondary text, background, and whether the
     * theme is a night theme.
     */
    public static class ColorScheme {
        public final int textColor;
        public final int secondaryTextColor;
        public final int backgroundColor;
        public final boolean night;

        public ColorScheme(int textColor, int secondaryTextColor, int backgroundColor, boolean night) {
            this.textColor = textColor;
            this.secondaryTextColor = secondaryTextColor;
            this.backgroundColor = backgroundColor;
            this.night = night;
        }
    }

    private ReadTheme() {
    }
}
