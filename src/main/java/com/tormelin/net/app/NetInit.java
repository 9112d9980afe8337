/*
 * Holds the network settings in one shared instance whose setters return that instance, so they
 * chain, e.g. INSTANCE.init(ctx, cls).baseUrl(url).apply(). Readers such as RetrofitFactory take
 * values through the getters when they build a client, so a change affects only clients built
 * after it. getResolver creates the data resolver lazily from the class given to init and keeps
 * it.
 */
package com.tormelin.net.app;

import android.content.Context;

import com.tormelin.extend.data.DataResolver;

import okhttp3.EventListener;
import okhttp3.Headers;
import okhttp3.Interceptor;

/**
 * Network settings, set once at start through the chained calls and read by RetrofitFactory,
 * HttpHelper and NetWriter.
 */
public final class NetInit {
    /**
     * The only instance; the private constructor prevents others.
     */
    public static final NetInit INSTANCE = new NetInit();

    /** Base URL used until baseUrl(...) is called. */
    public static final String DEFAULT_BASE_URL = "https://api.app.example";

    private Context context;
    private Class<? extends DataResolver> resolverClass;
    private DataResolver resolver;
    private Headers headers = Headers.Companion.of();
    /**
     * Volatile, so a base URL set on one thread is seen by readers on other threads; the other
     * fields are not volatile.
     */
    private volatile String baseUrl = DEFAULT_BASE_URL;
    private EventListener.Factory eventListenerFactory;
    /**
     * In milliseconds; RetrofitFactory uses it for the connect, read and write timeouts alike, 15
     * seconds each by default.
     */
    private long timeout = 15000L;
    private String[] backupHosts = new String[0];
    private boolean debug;
    private Interceptor interceptor;
    private boolean proxyEnabled;
    private boolean applied;

    private NetInit() {
    }

    public NetInit init(Context context, Class<? extends DataResolver> resolverClass) {
        // Keeps the application context when there is one, so a passed Activity is not held; a
        // null context is stored as null.
        this.context = context == null ? null : context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.resolverClass = resolverClass;
        // Drops any earlier resolver so the next getResolver builds one from the new class.
        this.resolver = null;
        return this;
    }

    public NetInit headers(Headers headers) {
        // Null becomes an empty header set, so readers can loop over it without a null check.
        this.headers = headers == null ? Headers.Companion.of() : headers;
        return this;
    }

    /** Base of every protocol URL; a trailing '/' is dropped. */
    public NetInit baseUrl(String url) {
        String u = url == null ? DEFAULT_BASE_URL : url.trim();
        while (u.endsWith("/")) {
            u = u.substring(0, u.length() - 1);
        }
        this.baseUrl = u;
        return this;
    }

    public NetInit eventListenerFactory(EventListener.Factory factory) {
        this.eventListenerFactory = factory;
        return this;
    }

    public NetInit timeout(long millis) {
        this.timeout = millis;
        return this;
    }

    public NetInit backupHosts(String[] hosts) {
        // Null becomes an empty array; a non-null array is stored as given.
        this.backupHosts = hosts == null ? new String[0] : hosts;
        return this;
    }

    public NetInit debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public NetInit interceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /** When false, requests bypass any system proxy. */
    public NetInit proxyEnabled(boolean enabled) {
        this.proxyEnabled = enabled;
        return this;
    }

    /** Marks the settings complete; clients built after this use them. */
    public NetInit apply() {
        // Only isApplied reads this flag; the setters still change values after apply().
        applied = true;
        return this;
    }

    public boolean isApplied() {
        return applied;
    }

    public Context getContext() {
        return context;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Headers getHeaders() {
        return headers;
    }

    public EventListener.Factory getEventListenerFactory() {
        return eventListenerFactory;
    }

    public long getTimeout() {
        return timeout;
    }

    public String[] getBackupHosts() {
        return backupHosts;
    }

    public boolean isDebug() {
        return debug;
    }

    public Interceptor getInterceptor() {
        return interceptor;
    }

    public boolean isProxyEnabled() {
        return proxyEnabled;
    }

    /** The resolver instance (made from the class given to init); null before init. */
    public synchronized DataResolver getResolver() {
        // Built on the first call through the class's no-argument constructor and then cached;
        // synchronized so concurrent first calls create one instance.
        if (resolver == null && resolverClass != null) {
            try {
                resolver = resolverClass.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                // On failure the field stays null, so the next call tries again and throws again.
                throw new IllegalStateException("cannot create " + resolverClass.getName(), e);
            }
        }
        return resolver;
    }
}
