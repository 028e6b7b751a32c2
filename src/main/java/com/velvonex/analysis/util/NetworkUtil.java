/*
 * Maps the active network to a short label, and any error gives "unknown".
 */
package com.velvonex.analysis.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velvonex.base.utils.Log;

/**
 * The kind of network the device is on.
 */
public class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * "wifi", "mobile", "none" when not connected, or "unknown".
     */
    public static String getCurrentNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // No active network and a network that is not yet connected both count as "none".
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            // Any type other than Wi-Fi or mobile, such as Ethernet, gives "unknown".
            return info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "unknown";
        } catch (Exception e) {
            Log.e(e.toString());
            return "unknown";
        }
    }
}
