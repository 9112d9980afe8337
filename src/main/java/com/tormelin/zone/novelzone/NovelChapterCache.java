package com.tormelin.zone.novelzone;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import codec.StringEncoder;
import storage.LocalPathUtils;

/**
 * The chapter lists loaded for online books (in memory, per book and page) and the chapter files
 * downloaded for them. Chapter paths are relative to the app's root; a chapter is downloaded
 * first to a temporary file in the root directory, named after its absolute path, and then
 * moved (or, for a zip, unpacked) to the chapter's text file. An "info" file beside the
 * chapters marks the directory as online content and lists each chapter with its url.
 */
public class NovelChapterCache {

    private final Map<String, Map<Integer, ROBookChapter[]>> pages = new HashMap<>();

    /** Keeps the chapters of one page of the book's chapter list. */
    public synchronized void putChapters(String bookId, int pageIndex, NovelZoneLoader.Result result) {
        if (bookId == null || result == null || result.chapters == null) {
            return;
        }
        Map<Integer, ROBookChapter[]> book = pages.get(bookId);
        if (book == null) {
            book = new HashMap<>();
            pages.put(bookId, book);
        }
        book.put(pageIndex, result.chapters);
    }

    /** The chapters of the page kept for the book, or null. */
    public synchronized ROBookChapter[] getChapters(String bookId, int pageIndex) {
        Map<Integer, ROBookChapter[]> book = pages.get(bookId);
        return book == null ? null : book.get(pageIndex);
    }

    /** The root-relative text file of a chapter path: a zip's text is the .txt beside it. */
    static String textPathOf(String chapterPath) {
        if (chapterPath.toLowerCase().endsWith(".zip")) {
            return chapterPath.substring(0, chapterPath.length() - 4) + ".txt";
        }
        return chapterPath;
    }

    /** Absolute path of the temporary file a chapter is downloaded to. */
    static String downloadPathOf(String chapterPath) {
        return LocalPathUtils.getAbsolutePath(StringEncoder.encode(LocalPathUtils.getAbsolutePath(chapterPath)));
    }

    /** The root-relative path of the chapter's file when it is downloaded and not empty, else null. */
    public static String getCachedPath(String chapterPath) {
        if (chapterPath == null) {
            return null;
        }
        String textPath = textPathOf(chapterPath);
        File file = new File(LocalPathUtils.getAbsolutePath(textPath));
        return file.isFile() && file.length() > 0 ? textPath : null;
    }

    /**
     * Moves the downloaded chapter (the temporary file, or a file already at the chapter path) to
     * its text file, unpacking the first file of a zip, and notes it in the "info" file. Returns
     * the absolute path of the text, or null when nothing was downloaded.
     */
    public static String processChapter(String url, String chapterPath, String chapterName) throws IOException {
        File target = new File(LocalPathUtils.getAbsolutePath(chapterPath));
        File source = new File(downloadPathOf(chapterPath));
        if (!source.isFile()) {
            source = target;
        }
        if (!source.isFile() || source.length() == 0) {
            return null;
        }
        File text = new File(LocalPathUtils.getAbsolutePath(textPathOf(chapterPath)));
        File dir = text.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        if (chapterPath.toLowerCase().endsWith(".zip")) {
            if (!unzip(source, text)) {
                return null;
            }
            source.delete();
        } else if (!source.equals(text)) {
            text.delete();
            if (!source.renameTo(text)) {
                copy(source, text);
                source.delete();
            }
        }
        if (dir != null) {
            writeInfo(new File(dir, "info"), chapterName, url);
        }
        return text.getAbsolutePath();
    }

    /** Whether a downloaded chapter file can't be shown: missing, empty or unreadable. */
    public static boolean isInvalid(File file) {
        return file == null || !file.isFile() || file.length() == 0 || !file.canRead();
    }

    private static boolean unzip(File zip, File text) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                try (OutputStream out = new FileOutputStream(text)) {
                    pipe(in, out);
                }
                return true;
            }
        }
        return false;
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            pipe(in, out);
        }
    }

    private static void pipe(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }

    /** Appends "name<TAB>url" to the info file of the chapter directory. */
    private static void writeInfo(File info, String chapterName, String url) throws IOException {
        try (Writer w = new OutputStreamWriter(new FileOutputStream(info, true), StandardCharsets.UTF_8)) {
            w.write((chapterName == null ? "" : chapterName) + "\t" + (url == null ? "" : url) + "\n");
        }
    }
}
