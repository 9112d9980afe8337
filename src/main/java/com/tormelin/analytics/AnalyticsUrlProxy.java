package com.tormelin.analytics;

import com.tormelin.extend.data.UrlProxyFactory;
import com.tormelin.net.app.NetInit;

/**
 * Sends analytics and APM uploads to the configured base host when the base URL was changed
 * from its default (e.g. to a local stand-in server), so no request leaves for the default hosts.
 */
public class AnalyticsUrlProxy implements UrlProxyFactory.UrlProxy {
    static final String[] ANALYTICS_HOSTS = {"https://log.analytics.example", "https://collector.example"};

    @Override
    public String proxy(String url) {
        String base = NetInit.INSTANCE.getBaseUrl();
        if (NetInit.DEFAULT_BASE_URL.equals(base)) {
            return url;
        }
        for (String host : ANALYTICS_HOSTS) {
            if (url.startsWith(host)) {
                return base + url.substring(host.length());
            }
        }
        return url;
    }
}
