/*
 * Sends debug-level messages to Android's log under the caller's tag.
 */
package com.prinodor.baselibrary.utils;

import android.util.Log;

/**
 * Debug log of the LWSDK projects.
 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
