/*
 * Checks two things the analytics posts depend on. ApkInfo.getDeviceInfo must still give a device
 * id when the phone state is refused. A HeartbeatTask sent to a server that never answers must
 * finish instead of hanging.
 */
package com.velvonex.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.velvonex.analysis.network.HeartbeatTask;
import com.velvonex.analysis.network.RequestContent;
import com.velvonex.analysis.util.ApkInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

/**
 * Job 22's parts that a post rests on: the device info in every post, and the heartbeat.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void deviceInfoIsBuiltWhenTheSystemRefusesTheDeviceId() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Recent Android releases refuse the device id even to an app granted the phone state.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .setReadPhoneStatePermission(false);

        JSONObject device = ApkInfo.getDeviceInfo(context);
        // device_id must still be non-empty, while android_imei is reported as "unknown".
        assertFalse(device.getString("device_id").isEmpty());
        assertEquals("unknown", device.getString("android_imei"));
    }

    @Test
    public void aHeartbeatTheServerNeverAnswersEnds() throws Exception {
        // Port 0 picks a free port, and backlog 1 lets the connection be queued, but nothing ever
        // accepts or answers it.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            String url = "http://127.0.0.1:" + silent.getLocalPort() + "/agent/log";
            // get waits at most 40 seconds; if the task is still running then, a TimeoutException
            // fails the test.
            new HeartbeatTask(new RequestContent(url, new JSONObject())).execute().get(40, TimeUnit.SECONDS);
        }
    }
}
