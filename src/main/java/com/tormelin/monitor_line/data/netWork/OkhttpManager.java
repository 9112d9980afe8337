package com.tormelin.monitor_line.data.netWork;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Holds the single OkHttpClient used to upload monitor data. Redirects are not followed by the
 * client because RequestNetWork follows one redirect itself, and no trace listener is attached so
 * uploads are not reported as app traffic.
 */
public class OkhttpManager {

    private static final long TIMEOUT_SECONDS = 30;
    private static volatile OkhttpManager sInstance;

    private OkHttpClient mOkHttpClient;

    private OkhttpManager() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .followRedirects(false)
                .followSslRedirects(false)
                .build();
    }

    public static OkhttpManager getInstance() {
        if (sInstance == null) {
            synchronized (OkhttpManager.class) {
                if (sInstance == null) {
                    sInstance = new OkhttpManager();
                }
            }
        }
        return sInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * Replaces the upload client, e.g. with one built from {@code getOkHttpClient().newBuilder()}
     * that adds an interceptor or a custom Dns.
     */
    public void setOkHttpClient(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient;
    }
}
