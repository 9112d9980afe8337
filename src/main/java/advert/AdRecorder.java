package advert;

import prefs.AppPrefs;
import prefs.Prefs;

/**
 * Counts ad records by type in the "ad_record" preference file, so the count outlives the
 * process.
 */
public final class AdRecorder {

    private static final String PREFS_NAME = "ad_record";

    private AdRecorder() {
    }

    /** Adds one record of this type. */
    public static synchronized void record(int type) {
        Prefs prefs = AppPrefs.get(PREFS_NAME);
        String key = "record_" + type;
        prefs.putInt(key, prefs.getInt(key, 0) + 1);
    }
}
