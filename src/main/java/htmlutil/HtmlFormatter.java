package htmlutil;

/**
 * Prepares server text for Html.fromHtml.
 */
public final class HtmlFormatter {

    private HtmlFormatter() {
    }

    /** Line breaks of text become &lt;br&gt;; null becomes "". */
    public static String format(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\r\n", "<br>").replace("\n", "<br>");
    }
}
