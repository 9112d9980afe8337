/*
 * Static helpers that read device and system details for reporting: OS and build fields, time zone
 * offset, screen size, Android ID, battery level and the HarmonyOS version, plus running a shell
 * command and capturing its output. Most getters turn a missing or failed value into a fallback
 * instead of throwing: "UNKNOWN" for build strings, an empty string for the Android ID, zeros for
 * screen size, and null for the command output or the Harmony version. Hidden platform APIs
 * (SystemProperties and a vendor build class) are reached by reflection, and any Throwable from
 * that is swallowed.
 */
package com.tormelin.monitor_line.util.devices;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceUtils {

    /**
     * Fixed values that isValidAndroidId rejects; they are compared against the lower-cased ID, so
     * entries must be stored in lower case.
     */
    private static final List<String> invalidAndroidIds =
            new ArrayList<String>() {
                {
                    add("9774d56d682e549c");
                    add("0123456789abcdef");
                    add("0000000000000000");
                }
            };

    /**
     * For ROTATION_90 or ROTATION_270 the two sides swap. With realWidth 2340, realHeight 1080 and
     * rotation 90, the height returned is 2340 and the matching width is 1080.
     */
    private static int getRotatedHeight(int rotation, int realWidth, int realHeight) {
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            return realHeight;
        } else {
            return realWidth;
        }
    }

    private static int getRotatedWidth(int rotation, int realWidth, int realHeight) {
        if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
            return realWidth;
        } else {
            return realHeight;
        }
    }

    public static String getOsVersion() {
        String version = "UNKNOWN";
        String release = Build.VERSION.RELEASE;
        if (release != null) {
            version = release;
        }
        return version;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getModel() {
        String model = Build.MODEL;
        return TextUtils.isEmpty(model) ? "UNKNOWN" : model.trim();
    }

    public static String getManufacturer() {
        String manufacturer = "UNKNOWN";
        try {
            String value = Build.MANUFACTURER;
            if (value != null) {
                // toUpperCase uses the default locale, so the result can differ between locales;
                // getBrand below does the same.
                manufacturer = value.trim().toUpperCase();
            }
        } catch (Exception e) {
            // Ignored
        }
        return manufacturer;
    }

    public static String getBrand() {
        String brand = "UNKNOWN";
        try {
            String value = Build.BRAND;
            if (value != null) {
                brand = value.trim().toUpperCase();
            }
        } catch (Exception e) {
            // Ignored
        }
        return brand;
    }

    public static String getCpuAbi() {
        return Build.CPU_ABI;
    }

    public static String getDevice() {
        String device = Build.DEVICE;

        return TextUtils.isEmpty(device) ? "UNKNOWN" : device.trim();
    }

    public static String getTimeZoneOffset() {
        GregorianCalendar cal = new GregorianCalendar();
        TimeZone timeZone = cal.getTimeZone();
        // The offset is in milliseconds and includes daylight saving at the current moment; for
        // example, a UTC+8 zone gives "28800000".
        int offset = timeZone.getOffset(System.currentTimeMillis());
        return String.valueOf(offset);
    }

    /**
     * Returns {width, height}. Any failure on the WindowManager path falls back to DisplayMetrics,
     * and if resources are null as well, both values stay 0.
     */
    public static int[] getScreenSize(Context context) {
        int[] size = new int[2];
        try {
            WindowManager windowManager =
                    (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            int rotation = display.getRotation();
            Point point = new Point();
            display.getRealSize(point);
            size[0] = getRotatedWidth(rotation, point.x, point.y);
            size[1] = getRotatedHeight(rotation, point.x, point.y);

        } catch (Exception e) {
            if (context.getResources() != null) {
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                size[0] = displayMetrics.widthPixels;
                size[1] = displayMetrics.heightPixels;
            }
        }
        return size;
    }

    private static boolean isHarmonyOs() {
        try {

            final Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            // getOsBrand is called with the Class object as the receiver; if the class or method
            // is missing, the catch below turns the error into false.
            final Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return osBrand != null && "harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {

        }
        return false;
    }

    public static String getHarmonyVersion() {
        String harmonyVersion = null;

        // Returns null when the device is not HarmonyOS, and an empty string when it is but the
        // property is empty or cannot be read.
        if (isHarmonyOs()) {
            harmonyVersion = getSystemProperty("hw_sc.build.platform.version", "");
            if (TextUtils.isEmpty(harmonyVersion)) {

            }
        }
        return harmonyVersion;
    }

    private static String getSystemProperty(String propertyName, String defaultValue) {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method getMethod = clz.getDeclaredMethod("get", String.class);
            // SystemProperties.get is a static method, so the receiver passed to invoke is
            // ignored; an empty result, or any reflection failure, gives defaultValue.
            String value = (String) getMethod.invoke(clz, propertyName);
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
            return value;
        } catch (Throwable e) {

        }
        return defaultValue;
    }

    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            if (!TextUtils.isEmpty(androidId)) {
                return androidId;
            }

            androidId =
                    Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            // A null, empty or listed ID is replaced by an empty string, so callers get either a
            // usable ID or "".
            if (!isValidAndroidId(androidId)) {
                androidId = "";
            }
        } catch (Exception e) {

        }
        return androidId;
    }

    public static boolean isValidAndroidId(String androidId) {
        if (TextUtils.isEmpty(androidId)) {
            return false;
        }
        // The ID is lower-cased with the default locale before the lookup, so upper-case forms of
        // the listed values are rejected too.
        return !invalidAndroidIds.contains(androidId.toLowerCase(Locale.getDefault()));
    }

    public static int getBatteryLevel(Context context) {
        // Passing a null receiver returns the current sticky battery broadcast without registering
        // anything lasting.
        Intent batteryStatus =
                context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // The float division keeps the fraction before rounding; for example, level 1 with scale 3
        // gives 0.333 × 100, which rounds to 33.
        return Math.round((level / (float) scale) * 100);
    }

    /**
     * Returns the command's standard output with all lines joined together, or null if starting or
     * reading the process throws.
     */
    public static String runCommand(String cmd) {
        BufferedReader reader = null;
        InputStreamReader inputStreamReader = null;
        try {
            Process process = Runtime.getRuntime().exec(cmd);
            inputStreamReader = new InputStreamReader(process.getInputStream());
            reader = new BufferedReader(inputStreamReader);
            StringBuilder builder = new StringBuilder();
            String readLineStr;
            while ((readLineStr = reader.readLine()) != null) {
                // readLine strips line terminators and none are added back, so output "a\nb" comes
                // back as "ab".
                builder.append(readLineStr);
            }
            String resStr = builder.toString();
            try {
                reader.close();
            } catch (Throwable e) {
            }
            try {
                inputStreamReader.close();
            } catch (IOException e) {
            }
            return resStr;
        } catch (Throwable e) {
            // The readers may still be null if exec or stream setup failed, so each one is closed
            // only if it was created.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable e1) {
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e1) {
                }
            }
        }
        return null;
    }
}
