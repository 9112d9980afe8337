package com.tormelin.zone.novelzone;

import android.os.Handler;
import android.os.Looper;

import com.tormelin.net.utils.NetExecutors;
import com.tormelin.netprotocol.ProtocolData;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * The chapter list of an online book as the reader uses it: the pages of chapters (kept in the
 * app's {@link NovelChapterCache}), the number of chapters of the book and the reader settings the
 * server sends with the list ({@link ProtocolData.GetChaptersResponse}).
 */
public class ChapterCatalog {

    /** Chapters per page of the list; pages are numbered from 1. */
    public static final int PAGE_SIZE = 100;

    /** Told on the main thread when a load of the list has finished. */
    public interface FinishListener {
        void onFinish();
    }

    /** Same as {@link FinishListener}. */
    public interface OnFinishListener extends FinishListener {
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String bookId;
    protected volatile String bookName;
    private volatile ProtocolData.GetChaptersResponse chaptersResponse;
    private volatile int chapterCount;
    private volatile boolean loaded;

    public ChapterCatalog(String bookId, String bookName) {
        this.bookId = bookId;
        this.bookName = bookName;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    /**
     * The chapters of the page, on the calling thread (not the main thread): from the cache unless
     * force is set, otherwise from the server. Null when the page could not be loaded.
     */
    public ROBookChapter[] loadPage(int pageIndex, boolean force) {
        NovelChapterCache cache = NovelChapterCacheHolder.getCache();
        if (!force) {
            ROBookChapter[] cached = cache.getChapters(bookId, pageIndex);
            if (cached != null) {
                return cached;
            }
        }
        NovelZoneLoader loader = new NovelZoneLoader();
        NovelZoneLoader.Result result = new NovelZoneLoader.Result();
        loader.loadChapters(bookId, bookName, null, pageIndex, PAGE_SIZE, null, null, result);
        if (result.chapters == null) {
            return null;
        }
        cache.putChapters(bookId, pageIndex, result);
        if (result.chapterCount > 0) {
            chapterCount = result.chapterCount;
        } else {
            // Without a count from the server the book ends at least after this page.
            chapterCount = Math.max(chapterCount, (pageIndex - 1) * PAGE_SIZE + result.chapters.length);
        }
        if (loader.getBookName() != null) {
            bookName = loader.getBookName();
        }
        String answer = loader.getAnswer();
        if (answer != null) {
            chaptersResponse = ProtocolData.getInstance().new GetChaptersResponse(answer.getBytes(StandardCharsets.UTF_8));
        }
        loaded = true;
        return result.chapters;
    }

    /** Reloads the first page in the background; the listener, if any, is told on the main thread. */
    public void load(final FinishListener listener) {
        NetExecutors.io().execute(new Runnable() {
            @Override
            public void run() {
                loadPage(1, true);
                notifyFinish(listener);
            }
        });
    }

    /** Tells the listener on the main thread; a null listener is skipped. */
    protected static void notifyFinish(final FinishListener listener) {
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish();
            }
        });
    }

    /** The chapter at the index (from 0) when its page has been loaded, else null. */
    public ROBookChapter getChapter(int chapterIndex) {
        if (chapterIndex < 0) {
            return null;
        }
        ROBookChapter[] page = NovelChapterCacheHolder.getCache().getChapters(bookId, chapterIndex / PAGE_SIZE + 1);
        int pos = chapterIndex % PAGE_SIZE;
        return page == null || pos >= page.length ? null : page[pos];
    }

    /** True once a page of the list has loaded. */
    public boolean isLoaded() {
        return loaded;
    }

    /** The reader settings sent with the last loaded page, or null before a page has loaded. */
    public ProtocolData.GetChaptersResponse getChaptersResponse() {
        return chaptersResponse;
    }

    /** Same as {@link #getChaptersResponse()}. */
    public ProtocolData.GetChaptersResponse getResponse() {
        return chaptersResponse;
    }

    /** Number of chapters of the book, 0 before a page has loaded. */
    public int getChapterCount() {
        return chapterCount;
    }

    /** Whether a downloaded chapter file is there and can be shown. */
    public static boolean exists(File file) {
        return !NovelChapterCache.isInvalid(file);
    }
}
