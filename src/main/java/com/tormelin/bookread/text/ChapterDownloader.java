package com.tormelin.bookread.text;

import android.content.Context;

import com.tormelin.ApplicationInit;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.extend.HttpHelper;
import com.tormelin.net.utils.NetExecutors;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Downloads chapters of the open book ahead of the reader: the chapter after the one opened is
 * queued, and queued chapters are fetched one at a time while the downloader is not paused.
 * Statically it also downloads the chapter list of a book to its cache file.
 */
public class ChapterDownloader {

    /** Fetches one chapter of the open book; called on the main thread. */
    public interface Fetcher {
        void fetch(int chapterIndex);
    }

    private final Fetcher fetcher;
    private final Set<Integer> queue = new LinkedHashSet<>();
    private int lastIndex = -1;
    private boolean paused;
    private boolean destroyed;

    public ChapterDownloader(Fetcher fetcher) {
        this.fetcher = fetcher;
    }

    /** The cache file of the chapter list of a book. */
    public static File getChapterListFile(Context context, String bookId) {
        Context ctx = context != null ? context : ApplicationInit.context;
        return new File(new File(ctx.getCacheDir(), "chapters"), bookId + ".list");
    }

    /**
     * Downloads the chapter list at url to the book's cache file in the background; an existing
     * file is kept unless overwrite is set.
     */
    public static void download(Context context, String bookId, String url, boolean overwrite) {
        File file = getChapterListFile(context, bookId);
        if (file.exists() && !overwrite) {
            return;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        NetExecutors.io().execute(() -> {
            HttpHelper.Builder<Object> builder = HttpHelper.shared.newBuilder();
            builder.url = url;
            builder.targetPath = file.getAbsolutePath();
            builder.overwrite = overwrite;
            builder.download();
        });
    }

    /** Queues a chapter and fetches the queue unless paused. */
    public void download(int chapterIndex) {
        if (destroyed || chapterIndex < 0) {
            return;
        }
        queue.add(chapterIndex);
        drain();
    }

    /** The reader opened a chapter: the next one is downloaded. */
    public void onChapterOpened(ChapterInfo chapter) {
        paused = false;
        onChapterChanged(chapter);
    }

    /** The reader moved to a chapter: the next one is downloaded. */
    public void onChapterChanged(ChapterInfo chapter) {
        if (chapter == null || chapter.chapterIndex == lastIndex) {
            return;
        }
        lastIndex = chapter.chapterIndex;
        download(chapter.chapterIndex + 1);
    }

    /** Stops fetching; queued chapters wait for the next chapter change. */
    public void pause() {
        paused = true;
    }

    /** Forgets the queue and the last chapter, for another book. */
    public void reset() {
        queue.clear();
        lastIndex = -1;
        paused = false;
    }

    public void destroy() {
        destroyed = true;
        queue.clear();
    }

    private void drain() {
        while (!paused && !destroyed && !queue.isEmpty()) {
            Integer index = queue.iterator().next();
            queue.remove(index);
            fetcher.fetch(index);
        }
    }
}
