package com.tormelin.common.data;

import com.tormelin.AppMetaData;

import util.ThreadUtils;

public class AssetFileUrl {

    public static final String SCHEME = "file:///android_asset/";

    public static String wrapAssetFileUrl(String fileRelative) {

        StringBuilder sb = new StringBuilder();

        int versionCode = AppMetaData.getVersionCode(ThreadUtils.applicationContext);

        if (!fileRelative.startsWith(SCHEME)) {
            fileRelative = SCHEME + fileRelative;
        }
        sb.append(fileRelative);
        // A URL that already has a query gets "&" instead of a second "?".
        if (fileRelative.indexOf("?") != -1) {
            sb.append('&');
        } else {
            sb.append('?');
        }
        sb.append("version").append('=').append(versionCode);
        return sb.toString();
    }
}
