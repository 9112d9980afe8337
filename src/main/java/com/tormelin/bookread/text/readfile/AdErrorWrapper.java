package com.tormelin.bookread.text.readfile;

/**
 * Text shown where an advert failed to load, so the page keeps its flow. It is laid out and
 * selected like text but skipped when paragraphs are counted.
 */
public class AdErrorWrapper extends SelectableText {

    public AdErrorWrapper(String message, long position) {
        super(message, position);
        // The message takes no characters of the chapter.
        this.endPosition = position;
    }

    @Override
    public long getPosAt(int charIndex) {
        return startPosition;
    }
}
