package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server part: the app's remote configuration (12042, key/value pairs; the pages it names
 * point at this server) and how the app updates itself in the store (1036, updateMethod: 1 no
 * in-app check, 2 immediate, else flexible). Tests change entries with {@link #set}; each answer
 * counts its requests.
 */
public final class ConfigApi {
    public static final int REMOTE_CONFIG = 12042;
    public static final int UPDATE_METHOD = 1036;

    private final Map<String, String> entries = new LinkedHashMap<>();
    private int updateMethod;
    /** Requests of each kind answered so far. */
    public volatile int configRequests;
    public volatile int updateRequests;

    ConfigApi() {
        entries.put("webViewCache", "{\"enable\":true,\"cacheSize\":1048576,\"blackList\":\"\"}");
        entries.put("pushAlertIntervalDays", "3");
        entries.put("usercenterActionFreeCoin", "ndaction:togiftmoney()");
    }

    /** Sets an entry (null removes it); "updateMethod" sets the answer of 1036. */
    public synchronized void set(String key, String value) {
        if ("updateMethod".equals(key)) {
            updateMethod = Integer.parseInt(value);
        } else if (value == null) {
            entries.remove(key);
        } else {
            entries.put(key, value);
        }
    }

    synchronized JSONObject answer(int act, String base) {
        if (act == UPDATE_METHOD) {
            updateRequests++;
            return StubServer.ok().fluentPut("updateMethod", updateMethod);
        }
        configRequests++;
        Map<String, String> all = new LinkedHashMap<>();
        all.put("welfareCenterUrl", base + "/welfare/tasks.html");
        all.put("PrivacyPolicy", base + "/agreement/privacy.html");
        all.put("TermsofService", base + "/agreement/user.html");
        all.putAll(entries);
        JSONArray datas = new JSONArray();
        all.forEach((k, v) -> datas.add(new JSONObject().fluentPut("key", k).fluentPut("value", v)));
        return StubServer.ok().fluentPut("datas", datas);
    }
}
