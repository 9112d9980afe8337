/*
 * Gives the chapter titles of a UMD book, read from the file at the book's absolute path or, when
 * that is null, its file path.
 */
package parser;

import com.tormelin.bookread.text.BookInfo;
import com.tormelin.bookread.umd.UMDContents;
import com.tormelin.zone.novelzone.ChapterParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Chapter list of a UMD book: the chapter titles stored in the file.
 */
public class UmdParser extends ChapterParser {
    private final String path;

    public UmdParser(BookInfo bookInfo, Callback callback) {
        super(callback);
        this.path = bookInfo.absolutePath != null ? bookInfo.absolutePath : bookInfo.filePath;
        start();
    }

    @Override
    protected List<String> parse() throws Exception {
        // With neither path set, this returns an empty list instead of reading a file.
        return path == null ? new ArrayList<String>() : UMDContents.readChapterTitles(path);
    }
}
