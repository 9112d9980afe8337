package com.tormelin.common.data;

import com.tormelin.extend.HttpHelper;
import com.tormelin.net.app.NetInit;

import java.io.File;
import java.nio.file.Files;

/**
 * Reads protocol responses that earlier requests saved to cache files.
 */
public class DataRequester {
    private final HttpHelper helper;

    public DataRequester() {
        this(HttpHelper.shared);
    }

    public DataRequester(HttpHelper helper) {
        this.helper = helper;
    }

    /**
     * The response parsed from the cache file with the NetInit resolver, or null when the file
     * is missing or cannot be parsed. No request is made.
     */
    public <T> T load(ProtocolType type, Class<T> responseClass, String cachePath) {
        if (cachePath == null) {
            return null;
        }
        File f = new File(cachePath);
        if (!f.isFile() || f.length() == 0) {
            return null;
        }
        try {
            byte[] bytes = Files.readAllBytes(f.toPath());
            return NetInit.INSTANCE.getResolver().parser(responseClass, bytes);
        } catch (Exception e) {
            return null;
        }
    }
}
