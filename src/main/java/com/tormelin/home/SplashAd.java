package com.tormelin.home;

import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.splash.SplashDefaults;

/**
 * The cached image ad shown by the splash screen when no SDK splash ad is shown.
 */
public class SplashAd {
    /** Where the image is downloaded to; the ad is not shown while this file is missing. */
    public String filePath;
    /** 1 hides the platform icon (full-screen image). */
    public int hideIcon;
    /** Opened on a tap: an ndaction or a web page. */
    public String targetUrl;
    /** Seconds on screen. */
    public int durationSeconds;

    /**
     * The ad of a cached splash advert; null for null.
     */
    public static SplashAd from(ProtocolData.PandaAdvInfo info) {
        if (info == null) {
            return null;
        }
        SplashAd ad = new SplashAd();
        ad.filePath = SplashDefaults.getImagePath(info);
        ad.hideIcon = info.isFllScreen;
        ad.targetUrl = info.href;
        ad.durationSeconds = info.duration;
        return ad;
    }
}
