/*
 * Builds a text toast for the given context, maps the requested duration onto Android's two fixed
 * toast lengths, places it by gravity and pixel offsets, and shows it at once.
 */
package com.velvonex.plugin.jhlogin.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the SDK's short messages.
 */
public class ToastUtil {

    /**
     * Shows msg at the given gravity and offsets; a duration over 2000 ms shows it long.
     */
    public static void customToastGravity(Context context, String msg, int duration, int gravity, int xOffset, int yOffset) {
        Toast toast = Toast.makeText(context, msg, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }
}
