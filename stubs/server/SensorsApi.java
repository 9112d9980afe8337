/*
 * Stand-in server's part for analytics: it takes the uploads of the Sensors Analytics SDK
 * (POST /api/projectevent, form fields data_list = base64 of the gzip'ed JSON array of events when
 * gzip is 1) and keeps the names of the events received, in order.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class SensorsApi {
    public static final String PATH = "/api/projectevent";

    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    /** Names of the events received so far ("event", or the record "type" when it has none). */
    public List<String> getEvents() {
        return new ArrayList<>(events);
    }

    byte[] receive(Map<String, String> form) throws IOException {
        String data = form.get("data_list");
        if (data == null) {
            return "no data".getBytes(StandardCharsets.UTF_8);
        }
        byte[] raw = Base64.getMimeDecoder().decode(data);
        if ("1".equals(form.get("gzip"))) {
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(raw))) {
                raw = in.readAllBytes();
            }
        }
        Object parsed = JSON.parse(new String(raw, StandardCharsets.UTF_8));
        JSONArray records = parsed instanceof JSONArray ? (JSONArray) parsed : new JSONArray(List.of(parsed));
        for (int i = 0; i < records.size(); i++) {
            com.alibaba.fastjson.JSONObject record = records.getJSONObject(i);
            events.add(record.containsKey("event") ? record.getString("event") : record.getString("type"));
        }
        return "ok".getBytes(StandardCharsets.UTF_8);
    }
}
