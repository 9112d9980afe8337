/*
 * Fixed constants for the release build of the stories flavor: version code 1961, name 8.0.6, with
 * ads and crash reports on, and logging and strict mode off.
 */
package com.tormelin;

public final class BuildInfo {
    public static final String applicationId = "com.tormelin.stories";
    public static final String buildType = "release";
    public static final String flavor = "stories";
    public static final int versionCode = 1961;
    public static final String versionName = "8.0.6";
    public static final boolean debuggable = false;
    public static final boolean enableLogging = false;
    public static final boolean enableStrictMode = false;
    public static final boolean enableAds = true;
    public static final boolean enableCrashReport = true;
}
