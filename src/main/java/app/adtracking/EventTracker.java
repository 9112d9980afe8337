package app.adtracking;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tormelin.zone.ndaction.NdActionHandler;

import org.json.JSONException;
import org.json.JSONObject;

import logging.ErrorLogger;

/**
 * Sends one Sensors event for every ndaction that is dispatched.
 */
public final class EventTracker {
    public static final EventTracker INSTANCE = new EventTracker();

    private EventTracker() {
    }

    /**
     * The event carries the action name, its url without tracking tails, and the TrackPosition
     * json of the url when there is one.
     */
    public JSONObject buildEvent(NdActionHandler.ActionRequest request) {
        JSONObject event = new JSONObject();
        try {
            event.put(SensorsConstants.PROP_ACTION, request.getAction());
            event.put(SensorsConstants.PROP_ACTION_URL, request.getRawUrl());
            String trackPosition = request.getDecodedParam("TrackPosition");
            if (trackPosition != null && !trackPosition.isEmpty()) {
                event.put(SensorsConstants.PROP_TRACK_POSITION, trackPosition);
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        return event;
    }

    /** Failures of the SDK are logged and otherwise ignored. */
    public void track(JSONObject event) {
        try {
            SensorsDataAPI.sharedInstance().track(SensorsConstants.EVENT_NDACTION, event);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }
}
