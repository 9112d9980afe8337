package com.tormelin.bookread.text;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Splits a plain-text book into chapters by its heading lines ("Chapter 3 …", "第三章 …"). The
 * split of the last file is kept until {@link #reset()}, which the reader calls when it opens.
 */
public final class SmartSplitChapter {

    private static final Pattern HEADING = Pattern.compile("^\\s*(chapter\\s+\\S+|第\\s*\\S{1,9}\\s*[章节回卷]).{0,40}$",
            Pattern.CASE_INSENSITIVE);

    private static String lastPath;
    private static List<String> lastTitles;

    private SmartSplitChapter() {
    }

    /** The chapter headings of the UTF-8 text file, in order. */
    public static synchronized List<String> split(String path) throws Exception {
        if (path.equals(lastPath) && lastTitles != null) {
            return lastTitles;
        }
        List<String> titles = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path),
                StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (HEADING.matcher(line).matches()) {
                    titles.add(line.trim());
                }
            }
        }
        lastPath = path;
        lastTitles = Collections.unmodifiableList(titles);
        return lastTitles;
    }

    /** Forgets the kept split, so the next book is read again. */
    public static synchronized void reset() {
        lastPath = null;
        lastTitles = null;
    }
}
