package com.tormelin.setting.qaconfig;

import com.tormelin.extend.data.UrlProxyFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * QA host map: rewrites the first host substring of a URL that has an entry in the map
 * (set from the QA configuration), leaving other URLs unchanged.
 */
public class QaConfigProxy implements UrlProxyFactory.UrlProxy {
    private static final Map<String, String> hostMap = new LinkedHashMap<>();

    /** Replaces the host map; null or empty turns the mapping off. */
    public static synchronized void setHostMap(Map<String, String> map) {
        hostMap.clear();
        if (map != null) {
            hostMap.putAll(map);
        }
    }

    @Override
    public String proxy(String url) {
        synchronized (QaConfigProxy.class) {
            for (Map.Entry<String, String> e : hostMap.entrySet()) {
                if (e.getKey() != null && !e.getKey().isEmpty() && url.contains(e.getKey())) {
                    return url.replaceFirst(java.util.regex.Pattern.quote(e.getKey()),
                            java.util.regex.Matcher.quoteReplacement(e.getValue()));
                }
            }
        }
        return url;
    }
}
