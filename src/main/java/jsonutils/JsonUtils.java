package jsonutils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Helpers for org.json objects.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * Copies every key of source into target, replacing values target already has. Nulls on
     * either side leave target unchanged.
     */
    public static void merge(JSONObject source, JSONObject target) throws JSONException {
        if (source == null || target == null) {
            return;
        }
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            target.put(key, source.opt(key));
        }
    }
}
