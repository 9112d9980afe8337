package codec;

/**
 * Turns text into a name that can be used as one file or directory name.
 */
public final class StringEncoder {

    private static final String RESERVED = "\\/:*?\"<>|";

    private StringEncoder() {
    }

    /**
     * Replaces path separators, the characters file systems reserve and control characters with
     * '_'; null gives "".
     */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sb.append(c < 0x20 || RESERVED.indexOf(c) >= 0 ? '_' : c);
        }
        return sb.toString();
    }
}
