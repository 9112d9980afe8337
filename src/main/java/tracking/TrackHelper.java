package tracking;

import android.view.View;

import com.tormelin.bookread.text.readfile.ReadFileData;

import app.adtracking.SensorsTracker;
import stat.EventParams;

/** Tracking of the pay offers: shows, taps and the pay button, sent as element events. */
public final class TrackHelper {

    private TrackHelper() {
    }

    /** The offer's item was shown. */
    public static void trackExpose(View view, ReadFileData readFile, int actLeftTime, String sensorsData, String pageId) {
        SensorsTracker.trackShow(view, sensorsData, pageId);
    }

    public static void trackClick(View view, String pageId, EventParams params) {
        SensorsTracker.trackClick(view, pageId, params);
    }

    /** The pay button was shown (expose) or tapped. */
    public static void trackPayEvent(View view, ReadFileData readFile, int actLeftTime, String eleSensorsData,
                                     String sensorsData, String pageId, boolean expose) {
        if (expose) {
            SensorsTracker.trackShow(view, eleSensorsData, pageId);
        } else {
            EventParams params = new EventParams();
            params.sensorsData = sensorsData;
            SensorsTracker.trackClick(view, pageId, params);
        }
    }
}
