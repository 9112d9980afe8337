package strings;

/**
 * Null-safe string checks.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** True for null or a zero-length text. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** Same as {@link #isEmpty(CharSequence)}. */
    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    /** True for null, empty, or text made only of blank characters. */
    public static boolean isBlank(CharSequence text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!isBlank(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True for whitespace and space separators, which includes the ideographic space (U+3000) and
     * the no-break space.
     */
    public static boolean isBlank(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /** Equality where two nulls are equal. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Joins the values with ","; null gives "". */
    public static String join(String... values) {
        if (values == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }

    /**
     * A title fit for a single-line bar: line breaks and tabs become spaces and the ends are
     * trimmed. Null stays null.
     */
    public static String trimTitle(String title) {
        if (title == null) {
            return null;
        }
        return title.replace('\r', ' ').replace('\n', ' ').replace('\t', ' ').trim();
    }
}
