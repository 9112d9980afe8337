/*
 * Gives the parent chapter parser the chapter titles of an EPUB book, in the order the book lists
 * its chapters; the constructor picks the file path and calls start().
 */
package parser;

import com.tormelin.bookread.epub.EpubBookInfo;
import com.tormelin.bookread.epub.EpubBookLoader;
import com.tormelin.bookread.text.BookInfo;
import com.tormelin.zone.novelzone.ChapterParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Chapter list of an EPUB book: the titles of its reading order.
 */
public class EpubParser extends ChapterParser {
    private final String path;

    public EpubParser(BookInfo bookInfo, Callback callback) {
        super(callback);
        // The absolute path wins, and the file path is the fallback; both missing leaves the path
        // null.
        this.path = bookInfo.absolutePath != null ? bookInfo.absolutePath : bookInfo.filePath;
        start();
    }

    @Override
    protected List<String> parse() {
        List<String> titles = new ArrayList<>();
        // A null path or missing book info gives an empty title list.
        EpubBookInfo info = path == null ? null : EpubBookLoader.get(path).getBookInfo();
        if (info != null) {
            for (EpubBookInfo.Chapter chapter : info.getChapters()) {
                titles.add(chapter.title);
            }
        }
        return titles;
    }
}
