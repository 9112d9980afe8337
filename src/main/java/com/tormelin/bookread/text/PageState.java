package com.tormelin.bookread.text;

/**
 * The state a page is drawn in: the mark of its start offset and its colors.
 */
public class PageState extends NoteMark {

    public PageState(long offset) {
        super(offset);
    }
}
