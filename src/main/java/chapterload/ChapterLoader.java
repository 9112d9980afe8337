package chapterload;

import android.os.Handler;
import android.os.Looper;

import com.tormelin.bookread.text.readfile.ChapterCallback;
import com.tormelin.bookread.text.readfile.ChapterDataSource;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.bookread.text.readfile.ReadLine;
import com.tormelin.netprotocol.ProtocolData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Loads the chapters the reader shows: keeps the ordered list of chapters that are on screen or
 * around it, the current one, and reads chapter text off the UI thread through a
 * {@link ChapterDataSource}. Results are reported to a {@link ChapterCallback} on the UI thread.
 */
public class ChapterLoader {

    /** How the next load is made; held by the reader until the chapter has loaded. */
    public static class LoadParams {
        public boolean useLocation;
        public long location;
        public boolean forceReload;
        public boolean notifyChange;
        public boolean forced;
        public long offset;
        public boolean useCache;
        public long delayMs;
        public boolean jumpToOffset;
        public boolean jumpToNext;
        public boolean backward;
        public boolean clearFirst;
    }

    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ChapterCallback callback;
    /** Chapters in reading order, as far as they are loaded. */
    public final List<ChapterInfo> chapters = new ArrayList<>();
    /** Loaded text by chapter id. */
    public final Map<String, String> cache = new HashMap<>();
    public Class<? extends ChapterDataSource> sourceClass = ChapterDataSource.class;
    public ProtocolData.GetChaptersResponse chaptersResponse;
    public ChapterInfo current;
    public long readPosition;
    public float progress;
    public Future<?> task;
    public volatile boolean loading;
    public boolean paused;
    public boolean suspended;
    public boolean destroyed;
    private int loadGeneration;

    public ChapterLoader(ChapterCallback callback) {
        this.callback = callback;
    }

    public void setSource(Class<? extends ChapterDataSource> sourceClass) {
        this.sourceClass = sourceClass;
    }

    public void setChaptersResponse(ProtocolData.GetChaptersResponse response) {
        this.chaptersResponse = response;
    }

    public ProtocolData.GetChaptersResponse getChaptersResponse() {
        return chaptersResponse;
    }

    /** The chapter list of the book as sent by the server, or null before it has come. */
    public ProtocolData.GetChaptersResponse getBookInfo() {
        return chaptersResponse;
    }

    // ---- chapters ----

    public ChapterInfo getCurrentChapter() {
        return current;
    }

    /** The current chapter; with {@code orFirst} the first loaded one when none is current. */
    public ChapterInfo getCurrentChapter(boolean orFirst) {
        if (current == null && orFirst && !chapters.isEmpty()) {
            return chapters.get(0);
        }
        return current;
    }

    public ChapterInfo getChapter(boolean orFirst) {
        return getCurrentChapter(orFirst);
    }

    public void setCurrent(ChapterInfo chapter) {
        current = chapter;
        if (chapter != null && indexOf(chapter.chapterId) < 0) {
            insert(chapter);
        }
    }

    public void setChapter(ChapterInfo chapter) {
        setCurrent(chapter);
    }

    public ChapterInfo getFirstVisibleChapter() {
        return chapters.isEmpty() ? current : chapters.get(0);
    }

    /** The last loaded chapter; with {@code orCurrent} the current one when none is loaded. */
    public ChapterInfo getLastVisibleChapter(boolean orCurrent) {
        if (chapters.isEmpty()) {
            return orCurrent ? current : null;
        }
        return chapters.get(chapters.size() - 1);
    }

    public ChapterInfo findChapter(String chapterId) {
        int i = indexOf(chapterId);
        return i < 0 ? null : chapters.get(i);
    }

    /** The loaded chapter with this id, or the current one when it is not loaded. */
    public ChapterInfo findChapterContent(String chapterId) {
        ChapterInfo info = findChapter(chapterId);
        return info != null ? info : current;
    }

    /** Makes the loaded chapter with this id current; false when it is not loaded. */
    public boolean locateChapter(String chapterId) {
        ChapterInfo info = findChapter(chapterId);
        if (info == null) {
            return false;
        }
        current = info;
        return true;
    }

    /** Moves to the neighbouring loaded chapter; false when it is not loaded yet. */
    public boolean turnChapter(boolean next) {
        if (current == null) {
            return false;
        }
        int i = indexOf(current.chapterId) + (next ? 1 : -1);
        if (i < 0 || i >= chapters.size()) {
            return false;
        }
        current = chapters.get(i);
        notifyLoaded(current);
        return true;
    }

    private int indexOf(String chapterId) {
        if (chapterId == null) {
            return -1;
        }
        for (int i = 0; i < chapters.size(); i++) {
            if (chapterId.equals(chapters.get(i).chapterId)) {
                return i;
            }
        }
        return -1;
    }

    private void insert(ChapterInfo chapter) {
        int at = chapters.size();
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.get(i).chapterIndex > chapter.chapterIndex) {
                at = i;
                break;
            }
        }
        chapters.add(at, chapter);
    }

    // ---- loading ----

    public boolean isLoading() {
        return loading;
    }

    /** Loads the current chapter from its start, or from the saved reading position. */
    public void loadDefault() {
        load(current, readPosition);
    }

    public void loadAt(ChapterInfo chapter, long offset) {
        setCurrent(chapter);
        load(chapter, offset);
    }

    /** Loads the current chapter to be shown from its end, as when paging back into it. */
    public void loadBackward() {
        load(current, -1L);
    }

    public void loadChapter(ChapterInfo chapter) {
        setCurrent(chapter);
        load(chapter, 0L);
    }

    /** Loads the chapter after the last loaded one when the caller has put it in the list. */
    public void loadMore() {
        ChapterInfo last = getLastVisibleChapter(true);
        if (last != null && !cache.containsKey(last.chapterId)) {
            load(last, 0L);
        }
    }

    public void reload() {
        if (current != null) {
            cache.remove(current.chapterId);
        }
        load(current, readPosition);
    }

    public void reloadChapter() {
        reload();
    }

    public void refresh() {
        clearCache();
        load(current, readPosition);
    }

    public void refreshChapter(ChapterInfo chapter) {
        if (chapter == null) {
            return;
        }
        cache.remove(chapter.chapterId);
        int i = indexOf(chapter.chapterId);
        if (i >= 0) {
            chapters.set(i, chapter);
        }
        if (current != null && chapter.chapterId != null && chapter.chapterId.equals(current.chapterId)) {
            current = chapter;
            load(chapter, readPosition);
        }
    }

    /** A purchase changed what the chapters show: reload the current one. */
    public void refreshPurchaseState() {
        refreshChapter(current);
    }

    /** Drops the ad paragraphs of the loaded chapters, then shows the current one again. */
    public void removeParagraphs(Class<?> paragraphClass) {
        for (ChapterInfo chapter : chapters) {
            if (chapter.adParagraphs != null) {
                chapter.adParagraphs.clear();
            }
        }
        if (current != null) {
            notifyLoaded(current);
        }
    }

    public void jumpToPercent(float percent) {
        this.progress = percent;
        if (current != null) {
            load(current, -2L);
        }
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setReadPosition(long position) {
        this.readPosition = position;
    }

    /** Offset of the reading position in the current chapter. */
    public long getOffset() {
        return readPosition;
    }

    /** A line of the current chapter changed (its ad or pay view was filled): redraw it. */
    public void updateLine(final ReadLine line) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && current != null && callback != null) {
                    callback.onChapterLoaded(current);
                }
            }
        });
    }

    private void load(final ChapterInfo chapter, final long position) {
        if (chapter == null || destroyed) {
            return;
        }
        readPosition = position;
        if (cache.containsKey(chapter.chapterId)) {
            notifyLoaded(chapter);
            return;
        }
        if (suspended || paused) {
            return;
        }
        cancel();
        loading = true;
        final int generation = ++loadGeneration;
        final Class<? extends ChapterDataSource> cls = sourceClass;
        task = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                String text;
                try {
                    text = cls.newInstance().read(chapter);
                } catch (Exception e) {
                    text = null;
                }
                final String result = text;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != loadGeneration) {
                            return;
                        }
                        loading = false;
                        if (destroyed) {
                            return;
                        }
                        if (result != null) {
                            cache.put(chapter.chapterId, result);
                        }
                        notifyLoaded(chapter);
                    }
                });
            }
        });
    }

    private void notifyLoaded(ChapterInfo chapter) {
        if (callback != null && chapter != null) {
            callback.onChapterLoaded(chapter);
        }
    }

    /** The loaded text of a chapter, or null. */
    public String getText(ChapterInfo chapter) {
        return chapter == null ? null : cache.get(chapter.chapterId);
    }

    // ---- state ----

    public void cancel() {
        Future<?> t = task;
        if (t != null) {
            t.cancel(true);
            task = null;
        }
        loading = false;
    }

    public void stop() {
        cancel();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        suspended = false;
    }

    /** Holds back further loads until {@link #resume}; a running load finishes. */
    public void suspendLoading() {
        suspended = true;
    }

    public void clearCache() {
        cache.clear();
    }

    public void clear() {
        cancel();
        chapters.clear();
        cache.clear();
        current = null;
    }

    public void reset() {
        cancel();
        readPosition = 0L;
        progress = 0f;
        paused = false;
        suspended = false;
    }

    public void destroy() {
        clear();
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
