package chapter;

import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.bookread.text.readfile.ChapterReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a few open {@link ChapterReader}s so repeated reads of the same chapter do not reopen the
 * file. A reader taken with {@link #acquire} must be given back with {@link #release}.
 */
public class ChapterReaderPool {
    public static final int MAX_IDLE = 3;
    public final List<ChapterReader> idle = new ArrayList<>();

    public synchronized ChapterReader acquire(ChapterInfo chapter) {
        for (int i = 0; i < idle.size(); i++) {
            ChapterReader reader = idle.get(i);
            if (reader.isFor(chapter)) {
                idle.remove(i);
                return reader;
            }
        }
        return new ChapterReader(chapter);
    }

    public synchronized void release(ChapterReader reader) {
        if (reader == null) {
            return;
        }
        if (idle.size() >= MAX_IDLE) {
            idle.remove(0).close();
        }
        idle.add(reader);
    }

    public synchronized void clear() {
        for (ChapterReader reader : idle) {
            reader.close();
        }
        idle.clear();
    }
}
