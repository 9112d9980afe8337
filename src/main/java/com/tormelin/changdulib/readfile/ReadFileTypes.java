package com.tormelin.changdulib.readfile;

import java.io.Serializable;

/**
 * Extra parts of a chapter file besides its text.
 */
public final class ReadFileTypes {

    private ReadFileTypes() {
    }

    /** The author's words appended to a chapter. */
    public static class AuthorWordInfo implements Serializable {
    }

    /** A link placed in a chapter. */
    public static class ReadFileLink implements Serializable {
    }
}
