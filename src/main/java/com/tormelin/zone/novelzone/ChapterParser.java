package com.tormelin.zone.novelzone;

import android.os.Handler;
import android.os.Looper;

import com.tormelin.net.utils.NetExecutors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the chapter list of a book in the background. When the list is read the callback's
 * onFinish runs on the main thread, unless the parser was cancelled first.
 */
public abstract class ChapterParser {

    /** Told on the main thread when the chapter list has been read. */
    public interface Callback {
        void onFinish();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Callback callback;
    private volatile boolean cancelled;
    private volatile List<String> chapterTitles = Collections.emptyList();

    protected ChapterParser(Callback callback) {
        this.callback = callback;
    }

    /** Starts reading the list; subclasses call it once their fields are set. */
    protected final void start() {
        NetExecutors.io().execute(new Runnable() {
            @Override
            public void run() {
                List<String> titles;
                try {
                    titles = parse();
                } catch (Exception e) {
                    titles = null;
                }
                chapterTitles = titles == null ? Collections.<String>emptyList() : new ArrayList<>(titles);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled && ChapterParser.this.callback != null) {
                            ChapterParser.this.callback.onFinish();
                        }
                    }
                });
            }
        });
    }

    /** Reads the titles of the book's chapters, in order; runs off the main thread. */
    protected abstract List<String> parse() throws Exception;

    /** The chapter titles read, empty until the list has been read. */
    public List<String> getChapterTitles() {
        return chapterTitles;
    }

    /** Stops the callback from being told. */
    public void cancel() {
        cancelled = true;
    }
}
