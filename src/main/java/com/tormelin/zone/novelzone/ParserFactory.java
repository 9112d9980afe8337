package com.tormelin.zone.novelzone;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.tormelin.bookread.text.SmartSplitChapter;

/**
 * Picks the chapter parser of a book that is not an umd, zip or epub file: the online chapter
 * list for a book with an id, otherwise the chapter headings of the plain-text file at its url.
 */
public final class ParserFactory {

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
            if (TextUtils.isEmpty(path)) {
                return new ArrayList<>();
            }
            return SmartSplitChapter.split(path);
        }
    }
}
