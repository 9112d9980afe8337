package typeset;

/**
 * Typesetting mode of the text layout: 3 lays out Chinese text (no word breaking), 4 Western
 * text (lines break between words).
 */
public class TypesetConfig {
    public static final int MODE_CHINESE = 3;
    public static final int MODE_WESTERN = 4;

    public static volatile int mode = MODE_CHINESE;

    public static void setMode(int mode) {
        TypesetConfig.mode = mode;
    }

    public static boolean breaksWords() {
        return mode == MODE_WESTERN;
    }
}
