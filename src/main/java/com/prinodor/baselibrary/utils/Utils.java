/*
 * Reads one manifest meta-data entry of the running app as a string, through the package manager.
 */
package com.prinodor.baselibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the app's manifest meta-data.
 */
public class Utils {

    /**
     * The meta-data value as text (numbers included), or null when it is missing.
     */
    public static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares no meta-data at all. Bundle.get returns
            // the boxed value, so an integer entry of 3 comes back as "3".
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
