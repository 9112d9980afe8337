/*
 * Keeps app-wide identity values and the application context in static fields, set through the
 * setters and read anywhere through the getters. There is no synchronization and no default, so
 * each getter returns null until its setter has run.
 */
package app.info;

import android.content.Context;

//统一保存APP的一些信息
public class AppGlobals {
    private static String appId;
    private static String appChannel;//渠道ID
    private static String appSecret;//密钥
    private static String appVersion;//APP 版本号
    /**
     * Held statically for the life of the process, so whatever context is set here stays
     * referenced.
     */
    private static Context appContext;
    private static String appToken; // app token

    public static String getAppToken() {
        return appToken;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getAppChannel() {
        return appChannel;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppToken(String appToken) {
        AppGlobals.appToken = appToken;
    }

    public static void setAppContext(Context appContext) {
        AppGlobals.appContext = appContext;
    }

    public static void setAppVersion(String appVersion) {
        AppGlobals.appVersion = appVersion;
    }

    public static void setAppChannel(String appChannel) {
        AppGlobals.appChannel = appChannel;
    }

    public static void setAppSecret(String appSecret) {
        AppGlobals.appSecret = appSecret;
    }

    public static void setAppId(String appId) {
        AppGlobals.appId = appId;
    }
}
