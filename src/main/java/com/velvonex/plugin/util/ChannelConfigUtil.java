/*
 * Reads values from the app's manifest meta-data through one lazily created shared instance; a
 * lookup gives back the value as text, or an empty string when the package or its meta-data bundle
 * cannot be read.
 */
package com.velvonex.plugin.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class ChannelConfigUtil {

    private String TAG = "ChannelConfigUtil";

    private static ChannelConfigUtil mChannelConfig = null;

    private ChannelConfigUtil() {

    }

    /**
     * The method-level lock makes the null check and creation run as one step, so concurrent first
     * callers share one instance.
     */
    public static synchronized ChannelConfigUtil getInstance() {
        if (mChannelConfig == null) {
            synchronized (ChannelConfigUtil.class) {
                mChannelConfig = new ChannelConfigUtil();
            }
        }
        return mChannelConfig;
    }

    public String readMeta(Context context, String key) {

        String value = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();

            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                // String.valueOf turns a key missing from the bundle into the text "null", not "".
                value = String.valueOf(applicationInfo.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.toString());
        }
        return value;
    }
}
