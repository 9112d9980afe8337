package com.tormelin.download;

import com.tormelin.extend.data.UrlProxyFactory;

/**
 * Encodes spaces in download URLs, which file names on the content servers may contain.
 */
public class DownloadUrlProxy implements UrlProxyFactory.UrlProxy {
    @Override
    public String proxy(String url) {
        return url.indexOf(' ') < 0 ? url : url.replace(" ", "%20");
    }
}
