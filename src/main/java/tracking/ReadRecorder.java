package tracking;

import java.util.HashSet;
import java.util.Set;

/**
 * The chapters read in this process, each kept once under a key such as "bookId_chapterIndex".
 */
public final class ReadRecorder {

    private static final ReadRecorder INSTANCE = new ReadRecorder();

    private final Set<String> records = new HashSet<>();

    private ReadRecorder() {
    }

    public static ReadRecorder getInstance() {
        return INSTANCE;
    }

    /** Records the key; false when it was already recorded. */
    public synchronized boolean record(String key) {
        return records.add(key);
    }

    /** Forgets every key, so the chapters count as unread again. */
    public synchronized void reset() {
        records.clear();
    }
}
