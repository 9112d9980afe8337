package com.tormelin.bookread.text;

import com.tormelin.bookread.text.readfile.ReadFileData;

/** Asks the open reader to load its chapter again, e.g. after the user bought coins. */
public final class ReadingUtils {

    private ReadingUtils() {
    }

    /** Nothing is asked without the book being read. */
    public static void updateReading(boolean needHint, int refreshType, ReadFileData readFile) {
        if (readFile != null) {
            BookReadReceiver.sendLockChapterReloadWithType(needHint, refreshType);
        }
    }
}
