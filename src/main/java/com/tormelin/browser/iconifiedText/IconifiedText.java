package com.tormelin.browser.iconifiedText;

import java.io.File;

/** One row of a file list: a folder or a file, with its name, path, size and time. */
public class IconifiedText {
    private final File file;

    public IconifiedText(File file) {
        this.file = file;
    }

    public String getName() {
        return file.getName();
    }

    public String getPath() {
        return file.getAbsolutePath();
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public long getSize() {
        return file.length();
    }

    public long getTime() {
        return file.lastModified();
    }
}
