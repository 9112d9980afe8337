package com.tormelin.bookread.text;

/**
 * Paths of the files cached next to a downloaded chapter file: the last buy response and the last
 * charge hint response of the chapter.
 */
public final class ChapterPathResolver {
    public static final String BUY_RESPONSE_SUFFIX = ".buy";
    public static final String HINT_RESPONSE_SUFFIX = ".hint";

    private ChapterPathResolver() {
    }

    /** For "a/b/12.txt" this is "a/b/12.txt.buy". */
    public static String getBuyResponsePath(String chapterPath) {
        return chapterPath + BUY_RESPONSE_SUFFIX;
    }

    /** For "a/b/12.txt" this is "a/b/12.txt.hint". */
    public static String getHintResponsePath(String chapterPath) {
        return chapterPath + HINT_RESPONSE_SUFFIX;
    }
}
