/*
 * Static holder for the application context. getApplication returns null until init has run, and
 * init keeps no Activity reference.
 */
package com.velvonex.plugin.jhlogin.cache;

import android.content.Context;

/**
 * Keeps the application context that JHLoginPlugin.init was given, for the requests.
 */
public class ApplicationCache {

    private static Context mApplication;

    public static void init(Context context) {
        mApplication = context.getApplicationContext();
    }

    public static Context getApplication() {
        return mApplication;
    }
}
