package com.tormelin.bookread.text.readfile;

/**
 * Horizontal spacing with the same gap between items and fixed space before the first and after
 * the last item.
 */
public class SimpleHGapItemDecorator extends HGapItemDecorator {

    public SimpleHGapItemDecorator(int gap, int leftOffset, int rightOffset) {
        super(gap, 0, leftOffset, rightOffset);
        setIncludeFirst(true);
        setIncludeLast(true);
    }
}
