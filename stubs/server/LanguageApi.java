/*
 * Languages of the stand-in server (part of the stand-in of the app's server, which can't be had).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** 1301: the languages the app can be shown in; the app ships strings for each (values, values-es). */
final class LanguageApi {
    static final int LANGUAGES = 1301;
    private static final Object[][] LANGUAGES_SERVED = {{0, "English", "en"}, {1, "Español", "es"}};

    private LanguageApi() {
    }

    static JSONObject answer() {
        JSONArray list = new JSONArray();
        for (Object[] l : LANGUAGES_SERVED) {
            JSONObject info = new JSONObject();
            info.put("langId", l[0]);
            info.put("langName", l[1]);
            info.put("langCode", l[2]);
            list.add(info);
        }
        JSONObject answer = StubServer.ok();
        answer.put("langInfoList", list);
        return answer;
    }
}
