/*
 * Lazy singleton with no state of its own. Each report makes a fresh VolleyRequestManager and
 * sends through its post, which adds the shared fields and sign.
 */
package com.velvonex.plugin.jhlogin.utils;

import com.velvonex.base.utils.Log;
import com.velvonex.plugin.jhlogin.config.AppUrl;
import com.velvonex.plugin.jhlogin.net.request.RequestCallback;
import com.velvonex.plugin.jhlogin.net.request.VolleyRequestManager;

import java.util.Map;

/**
 * Reports the device as active to the SDK server once the phone-state permission is settled.
 */
public class JHDeviceStatistics {

    /**
     * volatile so the double-checked locking below never hands out a half-built instance.
     */
    private static volatile JHDeviceStatistics mJhDeviceStatistics;

    public static JHDeviceStatistics getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads from each building one.
        if (mJhDeviceStatistics == null) {
            synchronized (JHDeviceStatistics.class) {
                if (mJhDeviceStatistics == null) {
                    mJhDeviceStatistics = new JHDeviceStatistics();
                }
            }
        }
        return mJhDeviceStatistics;
    }

    /**
     * Posts params to deviceActive; the request adds the device, game, channel and package. The
     * outcome is only logged.
     */
    public void setDeviceStatistics(Map<String, Object> params) {
        // No result is returned or retried; a failure only shows in the log with its code, -1 when
        // no answer came.
        new VolleyRequestManager().post(AppUrl.DEVICEACTIVIE, params, new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                Log.d("设备统计成功 " + object);
            }

            @Override
            public void onFailure(int errCode, String message) {
                Log.e("设备统计失败 " + errCode + " " + message);
            }
        });
    }
}
