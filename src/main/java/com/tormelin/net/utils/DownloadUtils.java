package com.tormelin.net.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The files the app has downloaded (or is downloading), by path, with the flag they were asked with. */
public final class DownloadUtils {

    private static final Map<String, Boolean> RECORDS = new ConcurrentHashMap<>();

    private DownloadUtils() {
    }

    public static void record(String filePath, boolean flag) {
        if (filePath != null) {
            RECORDS.put(filePath, flag);
        }
    }
}
