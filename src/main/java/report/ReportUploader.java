package report;

import org.json.JSONException;
import org.json.JSONObject;

import account.ReportRecord;
import app.adtracking.ErrorReporter;

/**
 * Uploads the session the app runs with and remembers whose it was.
 */
public class ReportUploader {
    private static final ReportUploader INSTANCE = new ReportUploader();

    private volatile ReportRecord record;

    public static ReportUploader getInstance() {
        return INSTANCE;
    }

    /** Sends a "SessionUpload" event for record; every call sends, repeats included. */
    public void upload(ReportRecord record) {
        this.record = record;
        JSONObject data = new JSONObject();
        try {
            data.put("user_id", record.getUserId());
            data.put("login_type", record.getLoginType());
            data.put("user_level", record.userLevel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ErrorReporter.reportEvent("SessionUpload", data);
    }

    /** The user id of the last uploaded session, 0 before any upload. */
    public long getUserId() {
        ReportRecord r = record;
        return r == null ? 0 : r.getUserId();
    }
}
