package com.tormelin.frame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import java.io.FileInputStream;
import java.util.Locale;
import java.util.UUID;

/**
 * Activity lookups from views and contexts, activity liveness checks, and the process and device
 * identity values used at startup.
 */
public class ActivityUtils {

    private static final String PREFS = "activity_utils";
    private static final String KEY_DEVICE_ID = "device_id";
    /** Manifest meta-data holding the application key. */
    public static final String META_APP_KEY = "APP_KEY";

    private static String deviceId;

    /** Walks the context wrappers down to the activity, or returns null. */
    public static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }

    public static Activity findActivity(View view) {
        return view == null ? null : findActivity(view.getContext());
    }

    public static Activity getActivity(Context context) {
        return findActivity(context);
    }

    public static Activity getActivity(View view) {
        return findActivity(view);
    }

    /** True when the activity is null, finishing or destroyed. */
    public static boolean isInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isActivityInvalid(Activity activity) {
        return isInvalid(activity);
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isDestroyed();
    }

    /** Checks the activity the view belongs to; a view with no activity counts as destroyed. */
    public static boolean isActivityDestroyed(View view) {
        return isActivityDestroyed(findActivity(view));
    }

    public static boolean isDestroyed(View view) {
        return isActivityDestroyed(findActivity(view));
    }

    public static boolean isDestroyed(Activity activity) {
        return isActivityDestroyed(activity);
    }

    /** A context that is not an activity is never treated as finished. */
    public static boolean isActivityFinished(Context context) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return false;
        }
        return isInvalid(activity);
    }

    public static boolean isFinishing(Context context) {
        Activity activity = findActivity(context);
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }

    public static boolean isNetworkAvailable() {
        Context context = TaskScheduler.context;
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Name of the running process, e.g. com.tormelin or com.tormelin:push. */
    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            byte[] buffer = new byte[256];
            int len = in.read(buffer);
            int end = 0;
            while (end < len && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end).trim();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /** The application key from the manifest meta-data, or the package name when it has none. */
    public static String getAppKey() {
        Context context = TaskScheduler.context;
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get(META_APP_KEY);
                if (value != null) {
                    return String.valueOf(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context.getPackageName();
    }

    /** A new random device id (32 hex digits). */
    public static String generateDeviceId() {
        return UUID.randomUUID().toString().replace("-", "").toLowerCase(Locale.US);
    }

    /**
     * The device id kept for this install: generated once and stored, so it stays the same across
     * launches.
     */
    public static synchronized String getDeviceId() {
        if (deviceId != null) {
            return deviceId;
        }
        Context context = TaskScheduler.context;
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(stored)) {
            stored = generateDeviceId();
            prefs.edit().putString(KEY_DEVICE_ID, stored).apply();
        }
        deviceId = stored;
        return deviceId;
    }

    /** Device identity for analytics: "androidId|model|sdk". */
    public static String getIdentityInfo() {
        Context context = TaskScheduler.context;
        String androidId = "";
        if (context != null) {
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ignore) {
            }
        }
        return (androidId == null ? "" : androidId) + "|" + Build.MODEL + "|" + Build.VERSION.SDK_INT;
    }
}
