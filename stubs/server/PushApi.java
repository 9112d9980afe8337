/*
 * Stand-in server's part for push and downloads: it keeps the push token a device sends, serves
 * app files (APKs) under /files/ and counts the reports of finished downloads.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class PushApi {
    /** The app's request with this device's push token ("Token"). */
    public static final int ACT_PUSH_TOKEN = 200192;
    /** The report of a finished app download (its href). */
    public static final int ACT_DOWNLOAD_STAT = 7001;
    /** Size of each served APK. */
    public static final int APK_SIZE = 96 * 1024;

    private volatile String token;
    private final AtomicInteger downloadReports = new AtomicInteger();

    /** The last push token a device sent, or null. */
    public String getToken() {
        return token;
    }

    public int getDownloadReports() {
        return downloadReports.get();
    }

    JSONObject answer(int act, Map<String, String> p) {
        if (act == ACT_DOWNLOAD_STAT) {
            downloadReports.incrementAndGet();
            return StubServer.ok();
        }
        String t = p.get("Token");
        if (t == null || t.isEmpty()) {
            return StubServer.error(10003, "no token");
        }
        token = t;
        return StubServer.ok();
    }

    /**
     * The file at /files/NAME: for a name ending in ".apk", a zip-headed file of APK_SIZE bytes
     * made from the name (the same name gives the same bytes); null (404) for any other name.
     */
    byte[] file(String name) {
        if (!name.endsWith(".apk") || name.contains("/")) {
            return null;
        }
        byte[] data = new byte[APK_SIZE];
        new Random(name.hashCode()).nextBytes(data);
        data[0] = 'P';
        data[1] = 'K';
        data[2] = 3;
        data[3] = 4;
        return data;
    }
}
