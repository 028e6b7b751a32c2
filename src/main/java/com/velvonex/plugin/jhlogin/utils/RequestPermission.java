/*
 * Both permission helpers go through request, which answers at once when the permission is held
 * and otherwise starts the system prompt and returns false. The grant then arrives later in the
 * activity's onRequestPermissionsResult, where isPermissionGranted reads it.
 */
package com.velvonex.plugin.jhlogin.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Runtime permission requests. Phone state is asked with request code 0, storage with 1; the
 * answers come back to onRequestPermissionsResult with those codes.
 */
public class RequestPermission {

    /**
     * True when the phone-state permission is held; otherwise asks for it and returns false.
     */
    public static boolean requestPhonePermission(Activity activity) {
        return request(activity, Manifest.permission.READ_PHONE_STATE, 0);
    }

    /**
     * True when storage writing is held; otherwise asks for it and returns false.
     */
    public static boolean requestReadPermission(Activity activity) {
        return request(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1);
    }

    /**
     * True when at least one permission was answered and all were granted.
     */
    public static boolean isPermissionGranted(int[] grantResults) {
        // E.g. {0, -1} returns false at the second entry, as -1 is PERMISSION_DENIED.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // An empty array, as when the request was interrupted, counts as not granted.
        return grantResults.length > 0;
    }

    private static boolean request(Activity activity, String permission, int requestCode) {
        // Below Android 6.0 permissions are granted at install, so this returns true without a
        // check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        activity.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }
}
