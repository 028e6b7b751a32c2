/*
 * One static helper; callers treat anything not portrait, an undefined orientation included, as
 * landscape.
 */
package com.velvonex.plugin.jhlogin.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen helpers for the floating panels.
 */
public class CommonUtils {

    /**
     * True when the context's screen is in portrait orientation.
     */
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
