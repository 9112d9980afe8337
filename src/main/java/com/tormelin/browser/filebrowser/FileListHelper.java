package com.tormelin.browser.filebrowser;

import android.content.Context;
import android.text.TextUtils;

import com.tormelin.browser.iconifiedText.IconifiedText;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * Lists and searches folders for images, and turns the files found into the browser's rows.
 * Types follow R.array.list_image (0 every image, then jpg, png, gif, bmp); sizes follow
 * R.array.search_file_size_tip (0 any, under 100 KB, 100 KB to 1 MB, over 1 MB).
 */
class FileListHelper {

    private static final String[][] TYPES = {
            {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"}, {".jpg", ".jpeg"}, {".png"}, {".gif"}, {".bmp"}};

    private static FileListHelper instance;

    private volatile boolean cancelled;

    static synchronized FileListHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FileListHelper();
        }
        return instance;
    }

    /** The folders and the images of the type in dir (hidden ones left out); null when dir can't be read. */
    File[] listFiles(File dir, int typeIndex, boolean searchMode) {
        File[] all = dir.listFiles();
        if (all == null) {
            return null;
        }
        ArrayList<File> result = new ArrayList<>();
        for (File f : all) {
            if (!f.isHidden() && (f.isDirectory() || isImage(f, typeIndex))) {
                result.add(f);
            }
        }
        return result.toArray(new File[0]);
    }

    /** Stops a running search; it returns what it found so far. */
    void cancelSearch() {
        cancelled = true;
    }

    /**
     * The images below dir whose names hold the keyword, of the type and size chosen; each folder
     * entered and each image found is told to the progress.
     */
    File[] searchFiles(File dir, String keyword, int typeIndex, int sizeIndex, ProgressInfo progress) {
        cancelled = false;
        ArrayList<File> found = new ArrayList<>();
        search(dir, keyword == null ? "" : keyword.toLowerCase(Locale.ROOT), typeIndex, sizeIndex, progress, found);
        return found.toArray(new File[0]);
    }

    private void search(File dir, String keyword, int typeIndex, int sizeIndex, ProgressInfo progress, ArrayList<File> found) {
        File[] files = dir.listFiles();
        if (files == null || cancelled) {
            return;
        }
        if (progress != null) {
            progress.setPath(dir.getAbsolutePath());
        }
        for (File f : files) {
            if (cancelled) {
                return;
            }
            if (f.isHidden()) {
                continue;
            }
            if (f.isDirectory()) {
                search(f, keyword, typeIndex, sizeIndex, progress, found);
            } else if (isImage(f, typeIndex) && fitsSize(f.length(), sizeIndex)
                    && f.getName().toLowerCase(Locale.ROOT).contains(keyword)) {
                found.add(f);
                if (progress != null) {
                    progress.setCount(found.size());
                }
            }
        }
    }

    private static boolean isImage(File f, int typeIndex) {
        String name = f.getName().toLowerCase(Locale.ROOT);
        for (String ext : TYPES[typeIndex >= 0 && typeIndex < TYPES.length ? typeIndex : 0]) {
            if (name.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    private static boolean fitsSize(long size, int sizeIndex) {
        switch (sizeIndex) {
            case 1:
                return size < 100 * 1024;
            case 2:
                return size >= 100 * 1024 && size <= 1024 * 1024;
            case 3:
                return size > 1024 * 1024;
            default:
                return true;
        }
    }

    /** Splits the entries of the folder into its files and its folders. */
    static void classifyFiles(File currentDir, File[] src, ArrayList<File> listFiles, ArrayList<File> listDirs) {
        if (src == null) {
            return;
        }
        for (File f : src) {
            (f.isDirectory() ? listDirs : listFiles).add(f);
        }
    }

    /** Rows of the folders, by name when sort is set; returns the name of previousDir when it is one of them. */
    static String buildDirItems(ArrayList<File> dirs, ArrayList<IconifiedText> out, File previousDir, boolean sort) {
        return buildItems(dirs, out, previousDir, sort);
    }

    /** Rows of the files, by name when sort is set; returns the name of previousDir when it is one of them. */
    static String buildFileItems(ArrayList<File> files, ArrayList<IconifiedText> out, File previousDir, boolean sort) {
        return buildItems(files, out, previousDir, sort);
    }

    private static String buildItems(ArrayList<File> files, ArrayList<IconifiedText> out, File previousDir, boolean sort) {
        if (sort) {
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
        }
        String selection = null;
        for (File f : files) {
            out.add(new IconifiedText(f));
            if (previousDir != null && f.getAbsolutePath().equals(previousDir.getAbsolutePath())) {
                selection = f.getName();
            }
        }
        return selection;
    }

    /** The rows as shown: folders first, then files. */
    static void mergeItems(ArrayList<IconifiedText> items, ArrayList<IconifiedText> fileItems, ArrayList<IconifiedText> dirItems) {
        items.addAll(dirItems);
        items.addAll(fileItems);
    }

    /** Position of the row with this name, or -1. */
    static int findIndex(ArrayList<IconifiedText> items, String selection) {
        if (TextUtils.isEmpty(selection)) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            if (selection.equals(items.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }
}
