package com.tormelin.common;

import android.net.Uri;
import android.text.TextUtils;

import com.tormelin.netprotocol.netreader.NetWriter;

import java.net.URI;

/**
 * Clean-up and resolving of urls found in pages and in ndaction parameters.
 */
public final class UrlUtils {

    private UrlUtils() {
    }

    /**
     * Trims the text and turns the html-escaped "&amp;" that urls pick up inside pages back into
     * '&'. Null stays null.
     */
    public static String normalize(String url) {
        if (url == null) {
            return null;
        }
        return url.trim().replace("&amp;", "&");
    }

    /**
     * Resolves a relative url against the page url. Urls that carry their own scheme, and any url
     * when the page url is empty or cannot be parsed, are returned unchanged.
     */
    public static String resolve(String baseUrl, String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(baseUrl)) {
            return url;
        }
        if (!TextUtils.isEmpty(Uri.parse(url).getScheme())) {
            return url;
        }
        try {
            return URI.create(baseUrl).resolve(url).toString();
        } catch (Exception e) {
            return url;
        }
    }

    /**
     * A url of the server in the form the app sends it: normalized, spaces escaped. A path (no
     * scheme), such as a download path, starts with '/' so it can be appended to a base url; a
     * full url, such as an in-app page, gets the session appended ("sid") as the app's web pages
     * expect it. Null stays null.
     */
    public static String format(String url) {
        String u = normalize(url);
        if (u == null) {
            return null;
        }
        u = u.replace(" ", "%20");
        if (TextUtils.isEmpty(Uri.parse(u).getScheme())) {
            return u.startsWith("/") ? u : "/" + u;
        }
        return NetWriter.addBaseParatoUrl(u, u.indexOf('?') >= 0);
    }

    /** The full url of a server url or path (see {@link #format}): a path is put after the server's base. */
    public static String buildUrl(String url) {
        String u = format(url);
        if (u == null || !TextUtils.isEmpty(Uri.parse(u).getScheme())) {
            return u;
        }
        return com.tormelin.net.app.NetInit.INSTANCE.getBaseUrl() + u;
    }
}
