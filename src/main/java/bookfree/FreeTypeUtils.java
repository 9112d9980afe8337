package bookfree;

import display.DensityUtil;

/**
 * Reads the free type of a book from its url.
 */
public final class FreeTypeUtils {

    /** Url parameter that holds the free type. */
    private static final String KEY_FREE_TYPE = "freetype";

    private FreeTypeUtils() {
    }

    /** The free type named in the url, or "" when the url has none. */
    public static String getFreeType(String url) {
        if (url == null) {
            return "";
        }
        String type = DensityUtil.getParam(url, KEY_FREE_TYPE);
        return type == null ? "" : type;
    }
}
