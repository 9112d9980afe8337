package proxy;

import com.tormelin.extend.data.UrlProxyFactory;
import com.tormelin.net.app.NetInit;

/**
 * Completes URLs that are not absolute: "//host/x" gets https, "/x" gets the base URL.
 */
public class DefaultUrlProxy implements UrlProxyFactory.UrlProxy {
    @Override
    public String proxy(String url) {
        if (url.startsWith("//")) {
            return "https:" + url;
        }
        if (url.startsWith("/")) {
            return NetInit.INSTANCE.getBaseUrl() + url;
        }
        return url;
    }
}
