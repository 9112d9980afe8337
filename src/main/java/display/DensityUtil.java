package display;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Normalizer;
import java.util.TimeZone;
import java.util.UUID;

import util.ThreadUtils;

/**
 * Screen metrics and dp/sp conversion, click throttling, and a few small device and app-state
 * helpers used across the screens.
 */
public final class DensityUtil {

    /** SharedPreferences file for the flags kept across launches. */
    private static final String PREFS_NAME = "density_util";
    private static final String KEY_PRIVACY_STATE = "privacy_state";
    private static final String KEY_GAME_STATE = "game_state_";
    private static final String KEY_SCROLL_SETTING = "scroll_setting";
    private static final String KEY_AUTO_BUY = "auto_buy";

    /** Last accepted click time (uptime millis) per click key. */
    private static final SparseArray<Long> lastClickTimes = new SparseArray<>();

    /** Set from the reader: true when the page was not changed by a chapter switch. */
    public static boolean readFlag;

    /** Set when the first page of a chapter without ads has been shown. */
    public static boolean chapterWithoutAd;

    /** Replacement host for proxied urls, from the app config. */
    public static String proxyReplaceUrl;

    private DensityUtil() {
    }

    // ---- metrics ----

    private static Resources resources() {
        Context context = ThreadUtils.appContext;
        return context != null ? context.getResources() : Resources.getSystem();
    }

    private static DisplayMetrics metrics() {
        return resources().getDisplayMetrics();
    }

    /** The display density (pixels per dp). */
    public static float getDensity() {
        return metrics().density;
    }

    /** Converts a value in the given TypedValue unit to pixels. */
    public static float applyDimension(int unit, float value) {
        return TypedValue.applyDimension(unit, value, metrics());
    }

    /** dp to pixels, unrounded. */
    public static float dp2pxFloat(float dp) {
        return dp * metrics().density;
    }

    /** dp to pixels, rounded to the nearest pixel. */
    public static int dp2px(float dp) {
        return (int) (dp2pxFloat(dp) + 0.5f);
    }

    /** Same as {@link #dp2px(float)}. */
    public static int dp(float dp) {
        return dp2px(dp);
    }

    /** Same as {@link #dp2px(float)}. */
    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    /** Same as {@link #dp2px(float)}. */
    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    /** Same as {@link #dp2px(float)}. */
    public static int dipToPx(float dp) {
        return dp2px(dp);
    }

    /** Same as {@link #dp2px(float)}. */
    public static int dpToPixel(float dp) {
        return dp2px(dp);
    }

    /** sp to pixels (follows the user's font scale), rounded to the nearest pixel. */
    public static int spToPixel(float sp) {
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    /** Width and height in pixels of the app's display area. */
    public static int[] getScreenSize() {
        DisplayMetrics dm = metrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** Width and height in pixels of the display area seen by the given context. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** Width and height in pixels of the whole display, system bars included. */
    public static int[] getDisplaySize() {
        Context context = ThreadUtils.appContext;
        if (context == null) {
            return getScreenSize();
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** Width and height in pixels of the activity's window. */
    public static int[] getWindowSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** True unless the screen is large or extra large (tablets). */
    public static boolean isPhone() {
        int size = resources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size < Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** True when the resumed activity's window hides the status bar. */
    public static boolean isFullScreenMode() {
        Context context = ThreadUtils.foregroundContext;
        if (!(context instanceof Activity)) {
            return false;
        }
        int flags = ((Activity) context).getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    // ---- click throttling ----

    /**
     * True when no click with this key was accepted within the last {@code intervalMillis}; an
     * accepted click restarts the interval for the key. Keys are usually view ids or hash codes.
     */
    public static boolean canClick(int key, long intervalMillis) {
        long now = SystemClock.uptimeMillis();
        synchronized (lastClickTimes) {
            Long last = lastClickTimes.get(key);
            if (last != null && now - last < intervalMillis) {
                return false;
            }
            lastClickTimes.put(key, now);
            return true;
        }
    }

    /** Same as {@link #canClick(int, long)}. */
    public static boolean allowClick(int key, long intervalMillis) {
        return canClick(key, intervalMillis);
    }

    /** Same as {@link #canClick(int, long)}. */
    public static boolean canTrigger(int key, long intervalMillis) {
        return canClick(key, intervalMillis);
    }

    /** Same as {@link #canClick(int, long)}. */
    public static boolean checkClick(int key, long intervalMillis) {
        return canClick(key, intervalMillis);
    }

    /** Same as {@link #canClick(int, long)}. */
    public static boolean checkClickInterval(int key, long intervalMillis) {
        return canClick(key, intervalMillis);
    }

    /** Same as {@link #canClick(int, long)}. */
    public static boolean checkInterval(int key, long intervalMillis) {
        return canClick(key, intervalMillis);
    }

    /** Same as {@link #canClick(int, long)}: true when the click may go through. */
    public static boolean isFastClick(int key, long intervalMillis) {
        return canClick(key, intervalMillis);
    }

    /** Same as {@link #canClick(int, long)}. */
    public static boolean isClickAllowed(int key, long intervalMillis) {
        return canClick(key, intervalMillis);
    }

    // ---- threads and readiness ----

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** True once the application context is available. */
    public static boolean isReady() {
        return ThreadUtils.appContext != null;
    }

    /**
     * Images may be loaded right away only on the main thread; a view bound elsewhere (async
     * inflation) defers the load until it is attached.
     */
    public static boolean isImageLoadAllowed() {
        return isMainThread();
    }

    // ---- reader state ----

    private static SharedPreferences prefs() {
        return ThreadUtils.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The stored scroll reading setting; 1 means scrolling is on. */
    public static int getScrollSetting() {
        return prefs().getInt(KEY_SCROLL_SETTING, 0);
    }

    /** The stored auto-buy setting for locked chapters. */
    public static boolean isAutoBuy() {
        return prefs().getBoolean(KEY_AUTO_BUY, false);
    }

    public static void setAutoBuy(boolean autoBuy) {
        prefs().edit().putBoolean(KEY_AUTO_BUY, autoBuy).apply();
    }

    public static void setReadFlag(boolean flag) {
        readFlag = flag;
    }

    public static void markChapterWithoutAd(boolean withoutAd) {
        chapterWithoutAd = withoutAd;
    }

    public static void setProxyReplaceUrl(String url) {
        proxyReplaceUrl = url;
    }

    // ---- persisted app state ----

    /** Privacy choice waiting to be reported: 0 none, 1 agreed, 2 declined. */
    public static int getPrivacyState() {
        return prefs().getInt(KEY_PRIVACY_STATE, 0);
    }

    public static void setPrivacyState(int state) {
        prefs().edit().putInt(KEY_PRIVACY_STATE, state).apply();
    }

    /** Saved result for a game: 0 unknown, 1 opened as an app, 2 fell back to the web. */
    public static int getGameState(String gameId) {
        return prefs().getInt(KEY_GAME_STATE + gameId, 0);
    }

    public static void saveGameState(String gameId, int state) {
        prefs().edit().putInt(KEY_GAME_STATE + gameId, state).apply();
    }

    // ---- strings and urls ----

    /** Compatibility-normalizes the text (full-width forms become plain ones); null gives "". */
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        return Normalizer.normalize(text, Normalizer.Form.NFKC);
    }

    /** Lower-case hex MD5 of the text's UTF-8 bytes. */
    public static String encode(String text) {
        return toHex(md5().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** Url-decodes the text; null stays null. */
    public static String parse(String url) {
        return Uri.decode(url);
    }

    /**
     * The decoded value of {@code key} in the url's query (the part after "?", or the whole text
     * when there is none); null when the key is missing.
     */
    public static String getParam(String url, String key) {
        if (url == null || key == null) {
            return null;
        }
        int start = url.indexOf('?');
        String query = start >= 0 ? url.substring(start + 1) : url;
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            if (key.equals(name)) {
                return eq >= 0 ? Uri.decode(pair.substring(eq + 1)) : "";
            }
        }
        return null;
    }

    /** Same as {@link #getParam(String, String)}. */
    public static String getUrlParam(String url, String key) {
        return getParam(url, key);
    }

    /** The current offset from UTC in milliseconds, daylight saving included, as text. */
    public static String getUtcOffset() {
        return String.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis()));
    }

    /** A new random identifier. */
    public static String generateGuid() {
        return UUID.randomUUID().toString();
    }

    // ---- device and packages ----

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when the installed APK of the package has the given MD5 (compared ignoring case).
     * Reads the whole APK, so call it off the main thread.
     */
    public static boolean isSameFile(String packageName, String md5) {
        if (md5 == null) {
            return false;
        }
        try {
            ApplicationInfo info = ThreadUtils.appContext.getPackageManager()
                    .getApplicationInfo(packageName, 0);
            return md5.equalsIgnoreCase(fileMd5(new File(info.sourceDir)));
        } catch (PackageManager.NameNotFoundException | IOException e) {
            return false;
        }
    }

    /** Starts the package's launcher activity, if it has one. */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Hides the soft keyboard shown for the activity's window. */
    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // ---- digests ----

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // MD5 is always present on Android.
            throw new IllegalStateException(e);
        }
    }

    private static String fileMd5(File file) throws IOException {
        MessageDigest digest = md5();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        }
        return toHex(digest.digest());
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
