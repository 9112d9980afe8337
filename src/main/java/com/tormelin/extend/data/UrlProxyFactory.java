package com.tormelin.extend.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Chain of URL rewriters applied to every request URL before it is sent.
 */
public final class UrlProxyFactory {

    /** One rewriting step; returns the URL unchanged when it does not apply. */
    public interface UrlProxy {
        String proxy(String url);
    }

    private static final List<UrlProxy> proxies = new ArrayList<>();

    private UrlProxyFactory() {
    }

    /** Replaces the chain; the proxies run in the given order. */
    public static synchronized void init(UrlProxy... list) {
        proxies.clear();
        if (list != null) {
            proxies.addAll(Arrays.asList(list));
        }
    }

    public static synchronized String proxy(String url) {
        String result = url;
        for (UrlProxy p : proxies) {
            if (result == null) {
                break;
            }
            result = p.proxy(result);
        }
        return result;
    }
}
