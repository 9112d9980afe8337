package com.tormelin.syncdata;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** The client info sent in the "clientinfo" header: its UTF-8 bytes in Base64, on one line. */
public final class ClientInfoEncoder {

    private ClientInfoEncoder() {
    }

    public static String encode(String clientInfo) {
        return clientInfo == null ? "" : Base64.encodeToString(clientInfo.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
