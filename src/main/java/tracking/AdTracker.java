package tracking;

import com.alibaba.fastjson.JSONObject;

import app.adtracking.AdvertiseApi;

/**
 * Reports what the user did with an advert: the event name, the advert's link and the position
 * id of the place that showed it.
 */
public final class AdTracker {

    private AdTracker() {
    }

    public static void track(String eventName, String href, String positionId) {
        JSONObject props = new JSONObject();
        props.put("href", href);
        props.put("position_id", positionId);
        AdvertiseApi.trackEvent(eventName, props);
    }
}
