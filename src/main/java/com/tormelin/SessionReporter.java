package com.tormelin;

import org.json.JSONException;
import org.json.JSONObject;

import app.adtracking.ErrorReporter;

/**
 * Reports the schema versions of the open databases.
 */
public class SessionReporter {
    /** Told of a report's outcome (NoOpHandler ignores it). */
    public interface Callback {
    }

    /** Sends the version of the per-user (private) database. */
    public static void reportPrivateDb(int version) {
        reportDb("private", version);
    }

    /** Sends the version of the shared (public) database. */
    public static void reportPublicDb(int version) {
        reportDb("public", version);
    }

    private static void reportDb(String kind, int version) {
        JSONObject data = new JSONObject();
        try {
            data.put("db_type", kind);
            data.put("db_version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ErrorReporter.reportEvent("DataBaseState", data);
    }

    private static final java.util.Map<String, Boolean> hasDownload = new java.util.concurrent.ConcurrentHashMap<>();
    private static final java.util.Map<String, Boolean> inShelf = new java.util.concurrent.ConcurrentHashMap<>();
    private static final java.util.Map<String, Boolean> reading = new java.util.concurrent.ConcurrentHashMap<>();

    /** Records whether the book is open in the reader, for the reports of this session. */
    public static void setReading(String bookId, boolean value) {
        if (bookId != null) reading.put(bookId, value);
    }

    /** Records whether the book has downloaded chapters, for the reports of this session. */
    public static void setHasDownload(String bookId, boolean value) {
        if (bookId != null) hasDownload.put(bookId, value);
    }

    /** Records whether the book is on the shelf, for the reports of this session. */
    public static void setInShelf(String bookId, boolean value) {
        if (bookId != null) inShelf.put(bookId, value);
    }
}
