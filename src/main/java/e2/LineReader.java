package e2;

import com.tormelin.bookread.text.readfile.TextBookReader;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads a chapter into its lines.
 */
public final class LineReader {
    private LineReader() {
    }

    /** One line of text, without the line break. */
    public static class Line {
        public final String text;

        public Line(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    /** All lines of an opened reader. */
    public static ArrayList<Line> readLines(TextBookReader reader) throws IOException {
        ArrayList<Line> lines = new ArrayList<>();
        String s;
        while ((s = reader.readLine()) != null) {
            lines.add(new Line(s));
        }
        return lines;
    }
}
