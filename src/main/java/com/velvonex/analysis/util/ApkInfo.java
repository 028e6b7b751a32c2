/*
 * Collects app and device details into one JSON object. getDeviceInfo calls each private reader in
 * turn. Readers that touch telephony first check READ_PHONE_STATE, catch SecurityException and
 * fall back to fixed values. The storage and memory readers share one formatter that scales bytes
 * by powers of 1000. Package-manager, /proc and telephony lookup failures are caught, so those
 * readers return a default string rather than throwing.
 */
package com.velvonex.analysis.util;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;
import com.velvonex.base.utils.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class ApkInfo {

    private static final String SDK_VERSION = "1.0.0";

    /**
     * Returns the app label from the package manager, or "" when the package is not found.
     */
    public static String getGameName(Context context) {
        String appName = "";
        try {
            PackageManager packageManager = context.getApplicationContext()
                    .getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            appName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return appName;
    }

    private ApkInfo() {
    }

    /**
     * Falls back to "0.0.0" when the package lookup fails.
     */
    private static String getGameVersion(Context context) {
        try {
            // get package manager
            PackageManager pm = context.getPackageManager();
            // get package info
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            // get version name
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "0.0.0";
    }

    /**
     * Keys are fixed; a JSONException stops the remaining puts, but the keys added so far are
     * still returned.
     */
    public static JSONObject getDeviceInfo(Context context) {
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("device_id", getDeviceUUID(context));
            deviceInfo.put("screen_height", getScreenHeight(context));
            deviceInfo.put("screen_width", getScreenWidth(context));
            deviceInfo.put("app_ver", getGameVersion(context));

            deviceInfo.put("android_imei", getIMEI(context));
            // If getAndroidId returns null, JSONObject.put removes the key, so android_id can be
            // absent from the result.
            deviceInfo.put("android_id", getAndroidId(context));
            deviceInfo.put("device_name", getDeviceName());
            deviceInfo.put("os_ver", Build.VERSION.SDK_INT + "|" + Build.VERSION.RELEASE);
            deviceInfo.put("sdk_ver", SDK_VERSION);
            deviceInfo.put("package_name", getApkPackageName(context));
            deviceInfo.put("os_type", "android");
            deviceInfo.put("net_type", NetworkUtil.getCurrentNetworkType(context));
            deviceInfo.put("cpu_model", getCpuModel());
            deviceInfo.put("cpu_amount", getCpuAmount());
            deviceInfo.put("rom_size", getRomSize());
            deviceInfo.put("ram_size", getRamSize(context));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    /**
     * Takes the text after the first colon of the first /proc/cpuinfo line containing "Hardware"
     * and keeps its leading space, e.g. "Hardware\t: ABC123" gives " ABC123"; with no such line,
     * or on an IOException, the result is "".
     */
    private static String getCpuModel() {
        String hardwareName = "";
        String filePath = "/proc/cpuinfo";
        try {
            FileReader fr = new FileReader(filePath);
            BufferedReader br = new BufferedReader(fr);
            String text;
            while ((text = br.readLine()) != null) {
                if (text.contains("Hardware")) {
                    hardwareName = text.split(":")[1];
                    break;
                }
            }
            if (hardwareName == null) {
                hardwareName = "";
            }
            fr.close();
            br.close();
        } catch (IOException ex) {
            hardwareName = "";
            Log.e(ex.toString());
        }
        return hardwareName;
    }

    private static String getCpuAmount() {
        return String.valueOf(Runtime.getRuntime().availableProcessors());
    }

    /**
     * Reports the total size of the data partition, not its free space, e.g. "4GB".
     */
    private static String getRomSize() {
        String dir = Environment.getDataDirectory().getAbsolutePath();
        String[] sizes = fileSize(getTotalSpace(dir));
        return sizes[0] + sizes[1];
    }

    private static long getTotalSpace(String dir) {
        StatFs statFs = new StatFs(dir);
        long size;
        long count;
        // The long getters exist from API 18 on; older releases use the int ones, whose values are
        // widened to long on assignment.
        if (Build.VERSION_CODES.JELLY_BEAN_MR2 <= Build.VERSION.SDK_INT) {
            count = statFs.getBlockCountLong();
            size = statFs.getBlockSizeLong();
        } else {
            count = statFs.getBlockCount();
            size = statFs.getBlockSize();
        }
        // For example, 1000000 blocks of 4096 bytes give 4096000000 bytes.
        return count * size;
    }

    private static String getRamSize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        String[] sizes;
        // API 16 and later report total RAM; older releases only give available memory, so the
        // value there is free RAM.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            sizes = fileSize(mi.totalMem);
        } else {
            sizes = fileSize(mi.availMem);
        }
        return sizes[0] + sizes[1];
    }

    /**
     * Divides by 1000 at each step with integer truncation and stops at GB: 4096000000 becomes
     * 4096000 KB, then 4096 MB, then 4 GB, returned as {"4", "GB"}; under 1000 bytes the unit
     * stays "", e.g. {"512", ""}.
     */
    private static String[] fileSize(long size) {
        String unit = "";
        if (size >= 1000) {
            unit = "KB";
            size /= 1000;
            if (size >= 1000) {
                unit = "MB";
                size /= 1000;
                if (size >= 1000) {
                    unit = "GB";
                    size /= 1000;
                }
            }
        }
        // Grouping only shows in the GB range, where a value can reach 1000, e.g. 5000 GB prints
        // with the locale's grouping separator as 5,000.
        DecimalFormat formatter = new DecimalFormat();
        formatter.setGroupingSize(3);
        String result[] = new String[2];
        result[0] = formatter.format(size);
        result[1] = unit;
        return result;
    }

    /**
     * Derives the UUID only from three strings, so the same inputs always give the same UUID. The
     * high 64 bits are the Android ID's hash widened to long. The low 64 bits combine the device
     * ID hash shifted left 32 bits with the SIM serial hash by bitwise OR.
     */
    private static String getDeviceUUID(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String tmDevice, androidId, tmSerial;
        tmDevice = "";
        tmSerial = "";
        if (hasReadPhoneStatePermission(context)) {
            // "" + null yields "null", so a missing ID still gives a fixed string. An ID the
            // system refuses even so stays "", as without the permission.
            try {
                tmDevice = "" + tm.getDeviceId();
                tmSerial = "" + tm.getSimSerialNumber();
            } catch (SecurityException e) {
            }
        }
        androidId = "" + Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }

    /**
     * Height in pixels of the default display as Display.getSize reports it, returned as a decimal
     * string; getScreenWidth does the same for x.
     */
    private static String getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        Point outP = new Point();
        disp.getSize(outP);
        return String.valueOf(outP.y);
    }

    private static String getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        Point outP = new Point();
        disp.getSize(outP);
        return String.valueOf(outP.x);
    }

    private static String getIMEI(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";

        // Without the permission, when the system refuses the ID, or when no ID comes back, the
        // value is "unknown".
        if (hasReadPhoneStatePermission(context)) {
            try {
                imei = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
            }
        }

        if (imei == null || imei.isEmpty()) {
            imei = "unknown";
        }
        return imei;
    }

    private static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(),
                Settings.System.ANDROID_ID);
    }

    /**
     * Avoids repeating the brand: manufacturer "acme" with model "acme X1" gives "Acme X1", while
     * "acme" with "Z9" gives "Acme Z9".
     */
    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases only the first character and leaves the rest as is; null or empty input gives
     * "".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    private static String getApkPackageName(Context context) {
        return context.getApplicationContext().getPackageName();
    }


    /**
     * Before API 23 the permission is granted at install time, so it counts as held; from API 23
     * on, the package manager is asked whether this app holds it.
     */
    private static boolean hasReadPhoneStatePermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return true;
        }
        return false;
    }

    private static boolean checkPermission(Context context, String permission) {
        int result = context.getPackageManager().checkPermission(permission, context.getPackageName());
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
}
