package com.tormelin.splash;

import android.text.TextUtils;

import com.tormelin.bookread.text.CacheRequestFactory;
import com.tormelin.extend.HttpCacheHelper;
import com.tormelin.netprotocol.ProtocolData;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import app.advert.AdvertImageNames;
import app.advert.AdvertPaths;
import logging.ErrorLogger;
import storage.DigestUtil;

/**
 * Picks the splash advert from the cached advert list (action 1012) and finds its image file.
 */
public final class SplashDefaults {

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private SplashDefaults() {
    }

    /**
     * The first cached advert; with inTimeOnly, the first one whose beginTime..endTime holds now.
     * Null when there is no cached list or no advert fits.
     */
    public static ProtocolData.PandaAdvInfo getSplashAdv(boolean inTimeOnly) {
        List<ProtocolData.PandaAdvInfo> list = readCachedList();
        if (list == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        for (ProtocolData.PandaAdvInfo info : list) {
            if (info == null || TextUtils.isEmpty(info.imgSrc)) {
                continue;
            }
            if (!inTimeOnly || isInTime(info, now)) {
                return info;
            }
        }
        return null;
    }

    /** The advert shown when none is scheduled for now: the first cached one, whatever its time. */
    public static ProtocolData.PandaAdvInfo getDefaultAdv() {
        return getSplashAdv(false);
    }

    /** Where the image of the advert is stored, whether or not it was downloaded. */
    public static String getImagePath(ProtocolData.PandaAdvInfo info) {
        return DigestUtil.resolvePath(AdvertPaths.ADV_IMG_DIR + AdvertImageNames.imageFileName(info.imgSrc));
    }

    /** The image path of the advert when its image is on disk, otherwise null. */
    public static String getCachedImagePath(ProtocolData.PandaAdvInfo info) {
        if (info == null) {
            return null;
        }
        String path = getImagePath(info);
        File file = new File(path);
        return file.exists() && file.length() > 0L ? path : null;
    }

    /**
     * The advert list used when nothing is cached: a successful response with no adverts, so no
     * advert images are kept.
     */
    public static ProtocolData.Response_1012 getDefault() {
        ProtocolData.Response_1012 response = ProtocolData.getInstance().new Response_1012(null);
        response.resultState = 10000;
        response.pandaAdvInfoList = new java.util.ArrayList<>();
        return response;
    }

    private static List<ProtocolData.PandaAdvInfo> readCachedList() {
        try {
            HttpCacheHelper.Builder<ProtocolData.Response_1012> builder =
                    CacheRequestFactory.create(HttpCacheHelper.DEFAULT, ProtocolData.Response_1012.class);
            builder.readCache = true;
            builder.cachePath = DigestUtil.resolvePath(AdvertPaths.ADV_FILE_PATH);
            ProtocolData.Response_1012 response = (ProtocolData.Response_1012) builder.execute();
            return response == null || response.resultState != 10000 ? null : response.pandaAdvInfoList;
        } catch (Throwable e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /** An empty begin or end time leaves that side open. */
    private static boolean isInTime(ProtocolData.PandaAdvInfo info, long now) {
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.US);
        try {
            if (!TextUtils.isEmpty(info.beginTime) && format.parse(info.beginTime).getTime() > now) {
                return false;
            }
            return TextUtils.isEmpty(info.endTime) || format.parse(info.endTime).getTime() >= now;
        } catch (ParseException e) {
            return false;
        }
    }
}
