package com.tormelin.download.url;

import android.content.Context;

import com.tormelin.UrlConfig;
import com.tormelin.net.app.NetInit;

/**
 * The server addresses the app's requests and downloads use.
 */
public final class UrlManager {

    private static final UrlManager INSTANCE = new UrlManager();

    private UrlManager() {
    }

    public static UrlManager getInstance() {
        return INSTANCE;
    }

    /** Reads the addresses again from the app's url settings (UrlConfig) and points the requests at them. */
    public void refresh(Context context) {
        UrlConfig.init();
        if (NetInit.INSTANCE.isApplied()) {
            NetInit.INSTANCE.baseUrl(UrlConfig.baseUrl);
        }
    }
}
