/*
 * Reads six manifest meta-data entries of the application (game, channel, package, client key,
 * clone and logo values) and caches each in its own static field. Every getter follows the same
 * path: return the cached value if set, otherwise fetch ApplicationInfo with GET_META_DATA,
 * convert the entry to a string, store it and return it. A failed lookup returns null and leaves
 * the field unset, so the next call reads the manifest again. The fields are shared by all callers
 * and never reset, so a value cached once stays for the life of the process.
 */
package com.velvonex.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.velvonex.base.utils.Log;

public class MetaInfo {

    private static final String VELVONEX_GAME_ID = "VELVONEX_GAME_ID";
    private static final String VELVONEX_CHANNEL_ID = "VELVONEX_CHANNEL_ID";
    private static final String VELVONEX_PACKAGE_ID = "VELVONEX_PACKAGE_ID";
    private static final String VELVONEX_CLIENT_KEY = "VELVONEX_CLIENT_KEY";
    /**
     * These two keys use a different prefix from the four above; the manifest must use these exact
     * names.
     */
    private static final String VELVONEX_CLONE_ID = "JH_CLONE_ID";
    private static final String VELVONEX_LOGO = "JH_LOGO";

    private static String gameId;
    private static String channelId;
    private static String packageId;
    private static String clientKey;
    private static String cloneId;
    private static String logo;

    private MetaInfo() {
    }

    /**
     * 获取手游gameId
     *
     * @param context 上下文
     * @return gameId
     */
    public static String getGameId(Context context) {
        try {
            // The cache check sits inside the try, so the lookup below runs only on the first call
            // or after an earlier failure.
            if (gameId != null) return gameId;
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // When the manifest has no meta-data bundle, metaData is null and the call throws,
            // which the catch turns into null; when only this key is missing, String.valueOf
            // stores the text "null", which is then cached like a real value.
            gameId = String.valueOf(applicationInfo.metaData.get(VELVONEX_GAME_ID));
            Log.d("gameId = " + gameId);
            return gameId;
        } catch (Exception e) {
            Log.e("GameId meta-data not found: " + e.getMessage());
            return null;
        }
    }

    /**
     * 获取手游渠道id
     *
     * @param context 上下文
     * @return channelId
     */
    public static String getChannelId(Context context) {
        try {
            if (channelId != null) return channelId;
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channelId = String.valueOf(applicationInfo.metaData.get(VELVONEX_CHANNEL_ID));
            Log.d("channelId = " + channelId);
            return channelId;
        } catch (Exception e) {
            Log.e("channelId meta-data not found: " + e.getMessage());
            return null;
        }
    }

    /**
     * 获取手游包id
     *
     * @param context 上下文
     * @return packageId
     */
    public static String getPackageId(Context context) {
        try {
            if (packageId != null) return packageId;
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            packageId = String.valueOf(applicationInfo.metaData.get(VELVONEX_PACKAGE_ID));
            Log.d("packageId = " + packageId);
            return packageId;
        } catch (Exception e) {
            Log.e("packageId meta-data not found: " + e.getMessage());
            return null;
        }
    }

    /**
     * 获取手游秘钥
     *
     * @param context 上下文
     * @return clientKey
     */
    public static String getClientKey(Context context) {
        try {
            if (clientKey != null) return clientKey;
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Unlike the other getters, Bundle.getString returns null for a missing key or for a
            // value not stored as a string, such as a number in the manifest; that null is not
            // cached, so each such call repeats the lookup.
            clientKey = applicationInfo.metaData.getString(VELVONEX_CLIENT_KEY);
            return clientKey;
        } catch (Exception e) {
            Log.e("clientKey meta-data not found: " + e.getMessage());
            return null;
        }
    }

    /**
     * 获取 clone 渠道号
     *
     * @param context 上下文
     * @return cloneId
     */
    public static String getCloneId(Context context) {
        try {
            if (cloneId != null) return cloneId;
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            cloneId = String.valueOf(applicationInfo.metaData.get(VELVONEX_CLONE_ID));
            return cloneId;
        } catch (Exception e) {
            Log.e("getCloneId meta-data not found: " + e.getMessage());
            return null;
        }
    }
    /**
     * 获取Logo图片地址
     *
     * @param context 上下文
     * @return Logo图片地址
     */
    public static String getLogo(Context context) {
        try {
            if (logo != null) return logo;
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            logo = String.valueOf(applicationInfo.metaData.get(VELVONEX_LOGO));
            return logo;
        } catch (Exception e) {
            Log.e("getCloneId meta-data not found: " + e.getMessage());
            return null;
        }
    }
}
