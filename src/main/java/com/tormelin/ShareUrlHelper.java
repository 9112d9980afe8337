package com.tormelin;

import android.app.PendingIntent;
import android.os.Build;

/**
 * Build-time defaults (channel, version, keys) and the web addresses of shared books and of the
 * terms and privacy pages.
 */
public class ShareUrlHelper {

    /** PendingIntent flags of the reading notification's buttons. */
    public static final int NOTIFICATION_STYLE = PendingIntent.FLAG_UPDATE_CURRENT
            | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
    public static final int STYLE = NOTIFICATION_STYLE;
    public static final int DEFAULT_STYLE = NOTIFICATION_STYLE;

    /** Broadcast action of the reading notification's buttons. */
    public static final String BUTTON_ACTION = "com.tormelin.notification.BUTTON";
    public static final String ACTION_BUTTON = BUTTON_ACTION;

    public static final int channelId = 1;
    public static final String channelName = "official";
    public static final long buildTime = 0L;
    public static final int versionCode = 1;
    public static final String defaultKey = "";
    public static final boolean flagEnabled = false;
    public static final String catalogCacheKey = "catalog";
    public static final String model = Build.MODEL;

    /** Web page of a book, as shared to other apps. */
    public static String getShareUrl(String bookId) {
        return UrlConfig.baseUrl + "/share/book.html?bookid=" + bookId;
    }

    public static String getTermsUrl() {
        return UrlConfig.getUserAgreementUrl();
    }

    public static String getProtocolUrl() {
        return UrlConfig.getUserAgreementUrl();
    }

    public static String getPrivacyUrl() {
        return UrlConfig.getPrivacyPolicyUrl();
    }

    /** Page the settings screen opens in the in-app browser. */
    public static String getVisitUrl() {
        return UrlConfig.baseUrl + "/help/index.html";
    }
}
