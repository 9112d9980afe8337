package com.tormelin.browser.filebrowser;

/**
 * Directories of the file browser, given relative to the app's root directory; resolve them with
 * {@link storage.DigestUtil} before use.
 */
public final class FileBrowser {
    /** The root directory itself. */
    public static final String rootPath = "/";

    /** Cache directory for temporary files such as cached responses. */
    public static final String TEMP_DIR = rootPath + "temp/";

    private FileBrowser() {
    }
}
