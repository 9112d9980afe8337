package line;

/**
 * The text of one line of a reader page.
 */
public class LineContent {
    private final String text;

    public LineContent(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }
}
