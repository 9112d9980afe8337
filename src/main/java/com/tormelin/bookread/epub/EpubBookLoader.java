/*
 * Finds the OPF package through container.xml, then reads it with regular expressions rather than
 * an XML parser. The manifest items become an id-to-href map, the NCX labels become an
 * href-to-title map, and the spine itemrefs are walked in order through both maps to build the
 * chapters. A static field keeps one loader, so a second get for the same path reuses the info
 * already read. All parsing happens in read(), called at most once per loader while it succeeds.
 */
package com.tormelin.bookread.epub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Opens an EPUB file and reads its package: META-INF/container.xml names the OPF file, whose
 * metadata gives the id and title and whose spine gives the reading order; chapter titles come
 * from the NCX table of contents when there is one. The last file opened is kept until release.
 */
public class EpubBookLoader {
    /**
     * Takes the first rootfile's full-path. This pattern and the others expect double-quoted
     * attribute values.
     */
    private static final Pattern ROOT_FILE = Pattern.compile("<rootfile[^>]*full-path=\"([^\"]+)\"");
    private static final Pattern IDENTIFIER = Pattern.compile("<dc:identifier[^>]*>([^<]*)</dc:identifier>");
    private static final Pattern TITLE = Pattern.compile("<dc:title[^>]*>([^<]*)</dc:title>");
    private static final Pattern ITEM = Pattern.compile("<item\\s[^>]*>");
    private static final Pattern ITEMREF = Pattern.compile("<itemref\\s[^>]*idref=\"([^\"]+)\"");
    /**
     * Group 1 is the label text and group 2 the src up to any '#', so "ch1.xhtml#s2" gives
     * "ch1.xhtml". The navLabel must follow the navPoint tag directly, with only whitespace
     * between.
     */
    private static final Pattern NAV_POINT = Pattern.compile(
            "<navPoint[^>]*>\\s*<navLabel>\\s*<text>([^<]*)</text>\\s*</navLabel>\\s*<content[^>]*src=\"([^\"#]+)");

    /**
     * Only one loader is kept for the whole process; getting another path replaces it.
     */
    private static EpubBookLoader current;

    private final String filePath;
    private EpubBookInfo bookInfo;

    private EpubBookLoader(String filePath) {
        this.filePath = filePath;
    }

    /** The loader of the file, reusing the one kept when it is the same file. */
    public static synchronized EpubBookLoader get(String filePath) {
        if (current == null || !current.filePath.equals(filePath)) {
            current = new EpubBookLoader(filePath);
        }
        return current;
    }

    /** Drops the kept loader, so the next get reads the file again. */
    public static synchronized void release() {
        current = null;
    }

    /** The book's info, read on first call; null when the file cannot be read as an EPUB. */
    public synchronized EpubBookInfo getBookInfo() {
        // A null from read() is not stored, so each later call reads the file again.
        if (bookInfo == null) {
            try {
                bookInfo = read();
            } catch (IOException e) {
                // Covers a path that is not a zip file as well as read errors.
                return null;
            }
        }
        return bookInfo;
    }

    private EpubBookInfo read() throws IOException {
        ZipFile zip = new ZipFile(filePath);
        try {
            String container = text(zip, "META-INF/container.xml");
            if (container == null) {
                return null;
            }
            Matcher root = ROOT_FILE.matcher(container);
            if (!root.find()) {
                return null;
            }
            String opfPath = root.group(1);
            String opf = text(zip, opfPath);
            if (opf == null) {
                return null;
            }
            // Manifest hrefs are relative to the OPF's folder: "OEBPS/content.opf" gives "OEBPS/",
            // and "content.opf" gives "".
            String base = opfPath.contains("/") ? opfPath.substring(0, opfPath.lastIndexOf('/') + 1) : "";

            // Item tags lacking an id or an href are skipped. When several items have the NCX
            // media type, the last one is used.
            Map<String, String> hrefs = new HashMap<>();
            String ncxHref = null;
            Matcher item = ITEM.matcher(opf);
            while (item.find()) {
                String tag = item.group();
                String id = attr(tag, "id");
                String href = attr(tag, "href");
                if (id == null || href == null) {
                    continue;
                }
                hrefs.put(id, href);
                if ("application/x-dtbncx+xml".equals(attr(tag, "media-type"))) {
                    ncxHref = href;
                }
            }

            Map<String, String> titles = new HashMap<>();
            String ncx = ncxHref == null ? null : text(zip, base + ncxHref);
            if (ncx != null) {
                Matcher nav = NAV_POINT.matcher(ncx);
                while (nav.find()) {
                    // Keeps the first label seen for each file.
                    if (!titles.containsKey(nav.group(2))) {
                        titles.put(nav.group(2), nav.group(1).trim());
                    }
                }
            }

            List<EpubBookInfo.Chapter> chapters = new ArrayList<>();
            Matcher ref = ITEMREF.matcher(opf);
            while (ref.find()) {
                // A spine entry whose idref is not in the manifest is dropped, so chapter indexes
                // count only the resolved entries.
                String href = hrefs.get(ref.group(1));
                if (href == null) {
                    continue;
                }
                String title = titles.get(href);
                // With idref "c1" mapped to "ch1.xhtml" and base "OEBPS/", the path is
                // "OEBPS/ch1.xhtml". The chapter is present only when that entry exists in the
                // zip. Without an NCX label, the title is the bare href.
                chapters.add(new EpubBookInfo.Chapter(title == null ? href : title, base + href,
                        zip.getEntry(base + href) != null));
            }
            // Uses the first identifier and first title, trimmed; either one is null when absent.
            return new EpubBookInfo(first(IDENTIFIER, opf), first(TITLE, opf), chapters);
        } finally {
            // Runs on the early null returns too.
            zip.close();
        }
    }

    private static String first(Pattern pattern, String text) {
        Matcher m = pattern.matcher(text);
        return m.find() ? m.group(1).trim() : null;
    }

    private static String attr(String tag, String name) {
        // The leading whitespace makes name match a whole attribute name, so "id" does not match
        // the tail of a name such as "data-id".
        Matcher m = Pattern.compile("\\s" + name + "=\"([^\"]*)\"").matcher(tag);
        return m.find() ? m.group(1) : null;
    }

    private static String text(ZipFile zip, String name) throws IOException {
        ZipEntry entry = zip.getEntry(name);
        if (entry == null) {
            return null;
        }
        InputStream in = zip.getInputStream(entry);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // Always decoded as UTF-8, whatever encoding the file declares.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
