/*
 * Extends the core DeviceInfo only to add a converter from its device bean to the statistics
 * DeviceBean.
 */
package com.velvonex.plugin.jhlogin.net.bean;

import android.content.Context;

import com.google.gson.Gson;
import com.velvonex.plugin.jhlogin.commonbean.DeviceBean;

/**
 * The core's device info, plus the device part of the login plugin's click statistics.
 */
public class DeviceInfo extends com.velvonex.common.net.bean.DeviceInfo {

    /**
     * The same device fields as a request's, as the login plugin's DeviceBean (the two beans share
     * their JSON keys).
     */
    public static DeviceBean getStatisticsDeviceBean(Context context) {
        Gson gson = new Gson();
        // Copies by a JSON round trip: keys both beans share carry over, and keys only one of them
        // has are dropped or stay unset.
        return gson.fromJson(gson.toJson(getDeviceBean(context)), DeviceBean.class);
    }
}
