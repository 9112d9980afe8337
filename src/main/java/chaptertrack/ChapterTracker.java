package chaptertrack;

import com.tormelin.bookread.text.readfile.ChapterInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts how long each chapter of the open book has been read. The time of the current chapter
 * runs from onChapterChanged until pause or the next chapter change.
 */
public class ChapterTracker {
    private final Map<String, Long> readMillis = new HashMap<>();
    private ChapterInfo current;
    private long startedAt;

    /** Ends the time of the previous chapter and starts counting the new one. */
    public void onChapterChanged(ChapterInfo chapter) {
        stopCounting();
        current = chapter;
        startedAt = chapter == null ? 0L : System.currentTimeMillis();
    }

    /** Stops counting; the next onChapterChanged starts again. */
    public void pause() {
        stopCounting();
        startedAt = 0L;
    }

    private void stopCounting() {
        if (current == null || startedAt == 0L) {
            return;
        }
        String key = current.getChapterId() != null ? current.getChapterId() : String.valueOf(current.chapterIndex);
        Long before = readMillis.get(key);
        readMillis.put(key, (before == null ? 0L : before) + System.currentTimeMillis() - startedAt);
        startedAt = 0L;
    }
}
