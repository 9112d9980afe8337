package com.tormelin;

import org.json.JSONException;
import org.json.JSONObject;

import app.adtracking.ErrorReporter;

/**
 * Reports the schema versions of the open databases.
 */
public class SessionReporter {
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
}
