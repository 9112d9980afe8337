package com.tormelin.netprotocol.netreader;

import com.tormelin.net.app.NetInit;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds protocol request URLs: {@code <baseUrl>/?act=<id>&sid=<session>&<params>&sign=<md5>}.
 * Parameters keep the order in which they were appended; a null value is sent as empty.
 */
public class NetWriter {

    /** Session id sent as "sid" with every request; set once the session is known. */
    private static volatile String sessionID = "";

    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public static void setSessionID(String id) {
        sessionID = id == null ? "" : id;
    }

    public static String getSessionID() {
        return sessionID;
    }

    /** Adds one parameter; a later value for the same key replaces the earlier one. */
    public NetWriter append(String key, Object value) {
        params.put(key, value == null ? "" : String.valueOf(value));
        return this;
    }

    /** Adds every entry of the map, in its iteration order. */
    public NetWriter append(Map<String, ?> values) {
        if (values != null) {
            for (Map.Entry<String, ?> e : values.entrySet()) {
                append(e.getKey(), e.getValue());
            }
        }
        return this;
    }

    /** The appended parameters, in order (used as a form body for POST requests). */
    public Map<String, String> getParams() {
        return params;
    }

    /** Full signed URL of the protocol request with this action id. */
    public String url(int actionId) {
        StringBuilder sb = new StringBuilder(NetInit.INSTANCE.getBaseUrl());
        sb.append("/?act=").append(actionId);
        sb.append("&sid=").append(encode(sessionID));
        for (Map.Entry<String, String> e : params.entrySet()) {
            sb.append('&').append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return finalCheckSign(sb.toString());
    }

    /**
     * Signs a request URL: drops any "sign" parameter already present and appends
     * sign=md5(query + session id), so signing twice gives the same URL.
     */
    public static String finalCheckSign(String url) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        String unsigned = url.replaceAll("[&?]sign=[^&]*", "");
        if (url.contains("?sign=")) {
            unsigned = unsigned.replaceFirst("&", "?");
        }
        int q = unsigned.indexOf('?');
        String query = q < 0 ? "" : unsigned.substring(q + 1);
        return unsigned + (q < 0 ? "?" : "&") + "sign=" + getMd5String(query + sessionID);
    }

    /** Appends the common parameters (sid, act-less) to a page URL; hasQM tells if it has a '?'. */
    public static String addBaseParatoUrl(String url, boolean hasQM) {
        if (url == null) {
            return null;
        }
        return url + (hasQM ? "&" : "?") + "sid=" + encode(sessionID);
    }

    /** Lower-case hex MD5 of the UTF-8 bytes of the text; empty for null. */
    public static String getMd5String(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
