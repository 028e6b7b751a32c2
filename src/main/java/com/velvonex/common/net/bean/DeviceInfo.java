/*
 * Gathers app and device facts from Android APIs. On first use getDeviceBean creates a random UUID
 * and stores it in shared preferences, and every later call returns that same value until the
 * stored value is cleared.
 */
package com.velvonex.common.net.bean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.velvonex.common.config.AppConfig;
import com.velvonex.common.utils.SharedPreferencesHelper;

import java.util.UUID;

/**
 * Reads the game's version and process name and the device part of every request.
 */
public class DeviceInfo {

    /**
     * The game's version name, or "" when the package cannot be read.
     */
    public static String getGameVersion(Context context) {
        try {
            // Asks for the game's own package; the catch covers only NameNotFoundException.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppProcessName(Context context) {
        return context.getPackageName();
    }

    /**
     * The device part of a request. The device uuid is made once and kept in
     * SharedPreferencesHelper under AppConfig.Constants.DEVICE_UUID, so it must be initialised.
     */
    public static DeviceBean getDeviceBean(Context context) {
        // An absent key yields the "" default, so uuid is empty and a new one is made below.
        String uuid = String.valueOf(SharedPreferencesHelper.getSharedPreference(AppConfig.Constants.DEVICE_UUID, ""));
        if (uuid.isEmpty()) {
            // A random UUID, saved at once so that later calls reuse it.
            uuid = UUID.randomUUID().toString();
            SharedPreferencesHelper.put(AppConfig.Constants.DEVICE_UUID, uuid);
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        DeviceBean.AndriodEntity android = new DeviceBean.AndriodEntity();
        android.setAndroidId(androidId);
        DeviceBean bean = new DeviceBean();
        bean.setAndriod(android);
        bean.setAndroidId(androidId);
        bean.setDeviceUuid(uuid);
        // deviceId and deviceUuid get the same value, and the Android ID is sent both at the top
        // level and inside the AndriodEntity.
        bean.setDeviceId(uuid);
        bean.setDeviceName(Build.MANUFACTURER + " " + Build.MODEL);
        bean.setOsType("android");
        // Example: API level 33 on release 13 gives "33|13".
        bean.setOsVer(Build.VERSION.SDK_INT + "|" + Build.VERSION.RELEASE);
        // Pixel sizes come from the current display metrics, which follow the configuration, so
        // width and height can swap after a rotation.
        bean.setScreenWidth(String.valueOf(metrics.widthPixels));
        bean.setScreenHeight(String.valueOf(metrics.heightPixels));
        // The number of processors available to the runtime at the time of the call.
        bean.setCpuAmount(String.valueOf(Runtime.getRuntime().availableProcessors()));
        bean.setVelvonexSdkVersion(AppConfig.Constants.CHANNEL_VERSION);
        return bean;
    }
}
