/*
 * Thin wrappers over android.util.Log for the debug and error levels, with a fixed default tag.
 */
package com.velvonex.base.utils;

/**
 * The SDK's log: writes to android.util.Log under the tag "VelvoNex", or under the tag given.
 */
public class Log {

    private static final String TAG = "VelvoNex";

    private Log() {
    }

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null", so android.util.Log never gets
        // a null msg.
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
