package m0;

import android.util.Log;

/**
 * Logs failed chapter downloads with the book and chapter they were for.
 */
public final class ChapterLogger {
    private static final String TAG = "ChapterLogger";

    private ChapterLogger() {
    }

    /** A download whose content could not be read. */
    public static void logError(String url, String path, Throwable e, String bookId, String siteId,
                                String chapterId, String chapterName) {
        Log.e(TAG, "chapter error book=" + bookId + " site=" + siteId + " chapter=" + chapterId
                + " name=" + chapterName + " url=" + url + " path=" + path, e);
    }

    /** A download that failed on the network. */
    public static void logFailure(String url, String path, String message, String bookId, String siteId,
                                  String chapterId, String chapterName, String network) {
        Log.w(TAG, "chapter failed book=" + bookId + " site=" + siteId + " chapter=" + chapterId
                + " name=" + chapterName + " url=" + url + " path=" + path + " net=" + network
                + " msg=" + message);
    }
}
