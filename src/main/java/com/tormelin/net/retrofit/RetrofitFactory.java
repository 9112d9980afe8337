/*
 * Builds a new OkHttp client on each createClient call from the settings NetInit holds at that
 * moment. The default-headers interceptor is added before any custom interceptor, so the custom
 * one sees requests with the defaults already filled in.
 */
package com.tormelin.net.retrofit;

import com.tormelin.net.app.NetInit;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Builds the app's OkHttp client from the NetInit settings: timeout, default headers,
 * request interceptor, event listener and proxy flag.
 */
public class RetrofitFactory {

    public OkHttpClient createClient() {
        final NetInit net = NetInit.INSTANCE;
        OkHttpClient.Builder b = new OkHttpClient.Builder()
                .connectTimeout(net.getTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(net.getTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(net.getTimeout(), TimeUnit.MILLISECONDS);
        // Captured once here; headers set in NetInit after this client is built do not reach it.
        final Headers headers = net.getHeaders();
        b.addInterceptor(chain -> {
            Request request = chain.request();
            Request.Builder rb = request.newBuilder();
            // Example: defaults "A: 1" and "B: 2" on a request that already sets "A: 9" send "A:
            // 9" and "B: 2".
            for (int i = 0; i < headers.size(); i++) {
                // Headers set on the request itself win over the defaults.
                if (request.header(headers.name(i)) == null) {
                    rb.header(headers.name(i), headers.value(i));
                }
            }
            return chain.proceed(rb.build());
        });
        if (net.getInterceptor() != null) {
            b.addInterceptor(net.getInterceptor());
        }
        if (net.getEventListenerFactory() != null) {
            b.eventListenerFactory(net.getEventListenerFactory());
        }
        if (!net.isProxyEnabled()) {
            // With the proxy flag off, every connection is direct; otherwise OkHttp's default
            // proxy selection applies.
            b.proxy(Proxy.NO_PROXY);
        }
        return b.build();
    }
}
