package com.tormelin.bookread.text;

import storage.LocalPathUtils;

/**
 * Checks on the text files the reader opens.
 */
public final class TextFileUtils {

    /** Directory, relative to the root, that online chapters are downloaded into. */
    public static final String CHAPTER_DIR = "/download/";

    /** How long a downloaded chapter is kept before it is downloaded again: 30 days. */
    public static final long CHAPTER_EXPIRE_MILLIS = 30L * 24 * 60 * 60 * 1000;

    private TextFileUtils() {
    }

    /** Whether the absolute path is a text chapter downloaded from the server. */
    public static boolean isChapterFile(String path) {
        if (path == null) {
            return false;
        }
        String dir = LocalPathUtils.getAbsolutePath(CHAPTER_DIR);
        return path.startsWith(dir) && path.toLowerCase().endsWith(".txt");
    }

    /** Whether a chapter file last changed at that time is out of date. */
    public static boolean isExpired(long lastModified) {
        return System.currentTimeMillis() - lastModified > CHAPTER_EXPIRE_MILLIS;
    }
}
