package com.tormelin.download;

import com.tormelin.extend.HttpHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Runs the GET requests of the requesters. */
public final class RequestExecutor {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private RequestExecutor() {
    }

    /** The body of a GET of url, or null when it fails. The port of the url is used; the given one is not. */
    public static InputStream execute(Requester requester, String url, int port, Map headers) {
        try {
            Response response = CLIENT.newCall(build(url, headers)).execute();
            if (!response.isSuccessful()) {
                response.close();
                return null;
            }
            return response.body().byteStream();
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /** A GET of url, tried up to retryCount more times while it fails: the status and headers of the last try. */
    public static HttpHelper.Response request(String url, int retryCount, Map headers) {
        HttpHelper.Response result = new HttpHelper.Response(-1, "not sent");
        for (int i = 0; i <= Math.max(0, retryCount); i++) {
            try (Response response = CLIENT.newCall(build(url, headers)).execute()) {
                result = new HttpHelper.Response(response.code(), response.message());
                result.headers = response.headers().toMultimap();
                if (response.isSuccessful()) {
                    break;
                }
            } catch (IOException | IllegalArgumentException e) {
                result = new HttpHelper.Response(-1, String.valueOf(e.getMessage()));
            }
        }
        return result;
    }

    private static Request build(String url, Map headers) {
        Request.Builder b = new Request.Builder().url(url);
        if (headers != null) {
            for (Object o : headers.entrySet()) {
                Map.Entry e = (Map.Entry) o;
                b.header(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        return b.build();
    }
}
