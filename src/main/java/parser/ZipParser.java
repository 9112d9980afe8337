/*
 * Builds the chapter titles of a zipped book from the archive at the book's absolute path, or its
 * file path when that is null. It collects every non-directory entry whose name ends in ".txt" in
 * any case, sorts the names, and strips the folder part and the extension from each. With no path,
 * it returns an empty list.
 */
package parser;

import com.tormelin.bookread.text.BookInfo;
import com.tormelin.zone.novelzone.ChapterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Chapter list of a book packed as a zip: each text file of the archive is a chapter, in name
 * order, titled by its file name without the extension.
 */
public class ZipParser extends ChapterParser {
    private final String path;

    public ZipParser(BookInfo bookInfo, Callback callback) {
        super(callback);
        this.path = bookInfo.absolutePath != null ? bookInfo.absolutePath : bookInfo.filePath;
        start();
    }

    @Override
    protected List<String> parse() throws Exception {
        List<String> names = new ArrayList<>();
        if (path == null) {
            return names;
        }
        // Opening or reading the archive can throw, and the exception leaves parse.
        ZipFile zip = new ZipFile(path);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory() && entry.getName().toLowerCase().endsWith(".txt")) {
                    names.add(entry.getName());
                }
            }
        } finally {
            // The archive is closed in finally, so it is released even when reading the entries
            // throws.
            zip.close();
        }
        // This sorts by the whole entry name, folders included, in plain string order. For
        // example, "a/9.txt" comes before "b/1.txt", and "10.txt" comes before "2.txt".
        Collections.sort(names);
        List<String> titles = new ArrayList<>();
        for (String name : names) {
            String file = name.substring(name.lastIndexOf('/') + 1);
            // The filter made sure the name ends in a four-character ".txt", so cutting 4
            // characters removes it in any case: "vol/Ch1.TXT" gives "Ch1".
            titles.add(file.substring(0, file.length() - 4));
        }
        return titles;
    }
}
