package bookmark;

import com.tormelin.bookread.text.readfile.ChapterInfo;

/**
 * A bookmark being added on the reader screen; handed to the viewer when the bookmark has been
 * saved.
 */
public class BookmarkInfo {
    /** The chapter of the page marked; null when none is open. */
    public final ChapterInfo chapter;
    /** Start position of the page marked in the chapter. */
    public final long position;

    public BookmarkInfo(ChapterInfo chapter, long position) {
        this.chapter = chapter;
        this.position = position;
    }
}
