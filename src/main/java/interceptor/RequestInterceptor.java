/*
 * Passes each outgoing request on down the OkHttp chain, first swapping its URL for the one
 * UrlProxyFactory.proxy maps it to.
 */
package interceptor;

import com.tormelin.extend.data.UrlProxyFactory;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs each request URL through the UrlProxyFactory chain before it is sent.
 */
public class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String original = request.url().toString();
        String mapped = UrlProxyFactory.proxy(original);
        if (mapped != null && !mapped.equals(original)) {
            HttpUrl url = HttpUrl.parse(mapped);
            // HttpUrl.parse returns null for text it can't read as an http or https URL; then the
            // request goes out unchanged.
            if (url != null) {
                request = request.newBuilder().url(url).build();
            }
        }
        return chain.proceed(request);
    }
}
