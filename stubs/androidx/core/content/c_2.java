/*
 * Stand-in: an outlined string helper of the original build (shrinker output, not source), which
 * the app's code calls by this name.
 */
package androidx.core.content;

/** a(text, fromEnd, fromStart) is the text without that many characters at its end and start. */
public final class c_2 {

    private c_2() {
    }

    /** For "1,a,b)" with (1, 0): "1,a,b", the argument list without its closing parenthesis. */
    public static String a(String text, int fromEnd, int fromStart) {
        if (text == null || text.length() < fromEnd + fromStart) {
            return "";
        }
        return text.substring(fromStart, text.length() - fromEnd);
    }
}
