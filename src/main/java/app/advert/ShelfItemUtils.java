package app.advert;

import com.tormelin.bookshelf.BookShelfItem;
import com.tormelin.netprotocol.ProtocolData;

/**
 * Brings a shelf row in line with the cloud shelf entry of the same book.
 */
public class ShelfItemUtils {
    /**
     * result[0]: some field of the row differs from the entry; result[1]: the entry has chapters
     * the row does not know yet, so the book counts as new.
     */
    public static void compare(BookShelfItem item, ProtocolData.BookShelfInfo info, boolean[] result) {
        if (item == null || info == null) return;
        int chapterIndex = info.chapterIndex > 0 ? info.chapterIndex - 1 : item.lastReadChapterIndex;
        result[0] = chapterIndex != item.lastReadChapterIndex
                || info.chapterNum != item.chapterNum
                || !same(info.lastChapterName, item.lastChapterName)
                || !same(info.imgUrl, item.imgUrl)
                || info.updateTime != item.updateTime;
        result[1] = info.chapterNum > item.chapterNum;
    }

    /** Copies the entry into the row; the chapter index of the entry counts from 1. */
    public static void fill(BookShelfItem item, ProtocolData.BookShelfInfo info) {
        if (item == null || info == null) return;
        if (info.bookName != null && info.bookName.length() > 0) item.fileName = info.bookName;
        if (info.author != null) item.author = info.author;
        if (info.imgUrl != null) item.imgUrl = info.imgUrl;
        if (info.chapterIndex > 0) item.lastReadChapterIndex = info.chapterIndex - 1;
        item.chapterNum = info.chapterNum;
        item.lastChapterName = info.lastChapterName;
        if (info.updateTime > 0) item.updateTime = info.updateTime;
    }

    /** A login made the user current: the shelf moves to that user's private database. */
    public static void onUserLogin(long userId) {
        shelf.BookShelfManager.onUserChanged(userId);
    }

    /** Called when the reader closes; these utilities keep no state of their own, so nothing is dropped. */
    public static void reset() {
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
