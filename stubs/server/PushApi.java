/*
 * Stand-in server's part for push and downloads: it keeps the push token a device sends, serves
 * app files (APKs) under /files/ (a name starting with "slow-" comes in pieces over 24 seconds)
 * and counts the reports of finished downloads and the slow downloads the app broke off.
 */
package server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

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
    private final AtomicInteger brokenOff = new AtomicInteger();

    /** The last push token a device sent, or null. */
    public String getToken() {
        return token;
    }

    public int getDownloadReports() {
        return downloadReports.get();
    }

    /** Slow downloads that the app stopped before their end. */
    public int getBrokenOff() {
        return brokenOff.get();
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

    void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] file = file(name);
        if (file == null) {
            StubServer.send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!name.startsWith("slow-")) {
            StubServer.send(ex, 200, "application/octet-stream", file);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, file.length);
        int pieces = 24;
        int piece = file.length / pieces;
        try (OutputStream out = ex.getResponseBody()) {
            for (int i = 0; i < pieces; i++) {
                out.write(file, i * piece, i == pieces - 1 ? file.length - i * piece : piece);
                out.flush();
                Thread.sleep(1000);
            }
        } catch (InterruptedException | IOException e) {
            brokenOff.incrementAndGet();
        }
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
