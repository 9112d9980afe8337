package extras;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Turns a Bundle into JSON text, for logs, reports and binder calls that take only strings.
 */
public final class BundleUtils {

    /**
     * One JSON field per key; nested Bundles become nested objects and other values are written
     * as fastjson writes them. A null bundle gives null.
     */
    public static String toJson(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        return JSON.toJSONString(toJsonObject(bundle));
    }

    /**
     * The text form used to pass a Bundle to the ad service process; the same JSON as toJson.
     */
    public static String serialize(Bundle bundle) {
        return toJson(bundle);
    }

    private static JSONObject toJsonObject(Bundle bundle) {
        JSONObject object = new JSONObject();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof Bundle) {
                value = toJsonObject((Bundle) value);
            }
            object.put(key, value);
        }
        return object;
    }
}
