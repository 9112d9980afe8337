package com.tormelin.common.data;

/**
 * The resource kinds that readbyte actions name in their "pull_tag": which ones open a book
 * that can be read, and which of those go to the book detail page first.
 */
public final class ResTypeUtils {
    /** Text book. */
    public static final int TAG_BOOK = 1;
    /** Comic. */
    public static final int TAG_COMIC = 2;
    /** Audio book. */
    public static final int TAG_AUDIO = 3;
    /** Book detail page. */
    public static final int TAG_BOOK_DETAIL = 40002;

    private ResTypeUtils() {
    }

    /** True for the tags whose "id" param is a book id. */
    public static boolean isSupported(int pullTag) {
        return pullTag == TAG_BOOK || pullTag == TAG_COMIC || pullTag == TAG_AUDIO || isBookTag(pullTag);
    }

    /** True for the tags that open the book detail page before the reader. */
    public static boolean isBookTag(int pullTag) {
        return pullTag == TAG_BOOK || pullTag == TAG_BOOK_DETAIL;
    }
}
