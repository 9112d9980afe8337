package com.tormelin.zone.novelzone;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Picks the chapter parser of a book that is not an umd, zip or epub file: the online chapter
 * list for a book with an id, otherwise the chapter headings of the plain-text file at its url.
 */
public final class ParserFactory {

    /** A line that starts a chapter in a plain-text book. */
    private static final Pattern HEADING = Pattern.compile("^\\s*(chapter\\s+\\S+|第\\s*\\S{1,9}\\s*[章节回卷]).{0,40}$",
            Pattern.CASE_INSENSITIVE);

    private ParserFactory() {
    }

    public static ChapterParser create(String bookId, String bookUrl, String bookName, ChapterParser.Callback callback) {
        if (!TextUtils.isEmpty(bookId)) {
            return new NovelChapterLoader(bookId, bookName, callback);
        }
        return new TextParser(bookUrl, callback);
    }

    /** The chapter headings of a UTF-8 text file, in order. */
    static final class TextParser extends ChapterParser {
        private final String path;

        TextParser(String path, Callback callback) {
            super(callback);
            this.path = path;
            start();
        }

        @Override
        protected List<String> parse() throws Exception {
            List<String> titles = new ArrayList<>();
            if (TextUtils.isEmpty(path)) {
                return titles;
            }
            try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path),
                    StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (HEADING.matcher(line).matches()) {
                        titles.add(line.trim());
                    }
                }
            }
            return titles;
        }
    }
}
