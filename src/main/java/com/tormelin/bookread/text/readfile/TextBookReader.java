/*
 * Hands out a chapter's in-memory text line by line, starting at a character offset. Calls go in
 * the order open, then readLine until it returns null, then close; readLine throws IOException
 * before open or after close.
 */
package com.tormelin.bookread.text.readfile;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.StringReader;

/**
 * Reads the text of one chapter line by line, starting at a character offset.
 */
public class TextBookReader implements Closeable {
    private final String content;
    private final long offset;
    public final String chapterUrl;
    public final String bookId;
    public final String bookName;
    public final int chapterIndex;
    public final String chapterName;
    private BufferedReader reader;

    public TextBookReader(String content, long offset, String chapterUrl, String bookId, String bookName,
                          int chapterIndex, String chapterName) {
        this.content = content;
        this.offset = offset;
        this.chapterUrl = chapterUrl;
        this.bookId = bookId;
        this.bookName = bookName;
        this.chapterIndex = chapterIndex;
        this.chapterName = chapterName;
    }

    /** Prepares reading from the offset. */
    public void open() throws IOException {
        // A null content reads as an empty chapter, so the first readLine returns null.
        String text = content == null ? "" : content;
        reader = new BufferedReader(new StringReader(text));
        // The offset counts characters, so the first line may begin mid-line; an offset past the
        // end yields no lines, and a negative one makes skip throw IllegalArgumentException.
        reader.skip(offset);
    }

    /** The next line, or null at the end. */
    public String readLine() throws IOException {
        if (reader == null) {
            throw new IOException("not open");
        }
        return reader.readLine();
    }

    @Override
    public void close() throws IOException {
        if (reader != null) {
            reader.close();
            // Clearing the reader makes a second close do nothing and later readLine calls throw.
            reader = null;
        }
    }
}
