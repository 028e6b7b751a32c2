/*
 * Reports device activation by posting an empty parameter map to the device-active URL, and on
 * failure hands retrying to a new TimeThread. Success is only logged. The singleton holds no
 * state, so each call sends its own post and each failed post starts its own retry thread.
 */
package com.velvonex.common.utils;

import android.content.Context;

import com.velvonex.base.utils.Log;
import com.velvonex.common.config.AppConfig;
import com.velvonex.common.net.HttpCallBack;
import com.velvonex.common.net.HttpUrl;

import java.util.Map;
import java.util.TreeMap;

public class JHDeviceStatistics {
    private static volatile JHDeviceStatistics mJhDeviceStatistics;

    public static JHDeviceStatistics getInstance(){
        if(mJhDeviceStatistics == null){
            synchronized (JHDeviceStatistics.class){
                if(mJhDeviceStatistics == null){
                    mJhDeviceStatistics = new JHDeviceStatistics();
                }
            }
        }
        return mJhDeviceStatistics;
    }
    public void setDeviceStatistics(final Context context){
        Map<String,Object> mParamMap = new TreeMap<>();
        HttpUrl.doJsonPost(context,AppConfig.URL.DEVICE_ACTIVE, mParamMap, new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                Log.d("Acme设备统计成功 "+o.toString());
            }

            @Override
            public void onFailure(int code, String msg) {
                // The context is passed on so the retry thread can send the same post later.
                new TimeThread(context).start();
                Log.e("Acme设备统计失败 "+code);
            }
        });
    }
}
