package com.tormelin.extend.data;

import okhttp3.Request;

/**
 * Adds the client description header to requests for video resources.
 */
public final class VideoEncryptHelper {
    public static final String HEADER_CLIENT_INFO = "X-Client-Info";

    private VideoEncryptHelper() {
    }

    /** True (and the header set on the builder) when the request is for a video file. */
    public static boolean doVideoEncrypt(DataResolver resolver, Request request, Request.Builder builder) {
        String path = request.url().encodedPath().toLowerCase();
        if (!(path.endsWith(".mp4") || path.endsWith(".m3u8") || path.endsWith(".ts"))) {
            return false;
        }
        String info = resolver.getClientInfo();
        if (info == null) {
            return false;
        }
        builder.header(HEADER_CLIENT_INFO, info);
        return true;
    }
}
