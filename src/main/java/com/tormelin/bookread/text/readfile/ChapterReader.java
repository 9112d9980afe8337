package com.tormelin.bookread.text.readfile;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads ranges of a chapter file. Locations are byte offsets into the file, as stored in notes
 * and reading positions.
 */
public class ChapterReader implements Closeable {
    public final ChapterInfo chapter;
    public final Charset charset;
    public RandomAccessFile file;

    public ChapterReader(ChapterInfo chapter) {
        this(chapter, Charset.forName("UTF-8"));
    }

    public ChapterReader(ChapterInfo chapter, Charset charset) {
        this.chapter = chapter;
        this.charset = charset;
    }

    public boolean isFor(ChapterInfo other) {
        return other != null && chapter != null && path(other) != null && path(other).equals(path(chapter));
    }

    public static String path(ChapterInfo info) {
        return info.filePath != null ? info.filePath : info.path;
    }

    public void open() throws IOException {
        if (file == null) {
            file = new RandomAccessFile(new File(path(chapter)), "r");
        }
    }

    public long length() throws IOException {
        open();
        return file.length();
    }

    /** The text between two locations; the end is clipped to the file length. */
    public String getText(long begin, long end) throws IOException {
        open();
        long len = file.length();
        begin = Math.max(0L, Math.min(begin, len));
        end = Math.max(begin, Math.min(end, len));
        byte[] buf = new byte[(int) (end - begin)];
        file.seek(begin);
        file.readFully(buf);
        return new String(buf, charset);
    }

    /** The text between two locations split into paragraphs at line breaks. */
    public List<String> getParagraphs(long begin, long end) throws IOException {
        String text = getText(begin, end);
        List<String> list = new ArrayList<>();
        for (String p : text.split("\r\n|\n|\r")) {
            list.add(p);
        }
        return list;
    }

    @Override
    public void close() {
        if (file != null) {
            try {
                file.close();
            } catch (IOException ignored) {
            }
            file = null;
        }
    }
}
