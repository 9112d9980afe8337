package analytics;

import android.content.Context;

import app.adtracking.SensorsConstants;
import app.adtracking.SensorsTracker;

/** Reports an advert offered to the user (the action that would play it) as shown. */
public final class AdExposureReporter {
    private AdExposureReporter() {
    }

    public static void report(Context context, String ndactionLink) {
        SensorsTracker.trackActionExposure(null, ndactionLink, null, SensorsConstants.DEFAULT_PAGE.id);
    }
}
