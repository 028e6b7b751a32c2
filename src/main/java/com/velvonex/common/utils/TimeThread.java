/*
 * Runs a background retry loop for the device-active post: the thread sleeps for growing intervals
 * and after each sleep sends a message to a Handler that performs the post. The volatile isSuccess
 * flag is shared between the two sides: the handler clears it on a successful post or once the
 * count limit is reached, and run() stops when it sees it cleared.
 */
package com.velvonex.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.velvonex.base.utils.Log;
import com.velvonex.common.config.AppConfig;
import com.velvonex.common.net.HttpCallBack;
import com.velvonex.common.net.HttpUrl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * Repeats the device-active post with growing waits. Each loop adds 5000 ms before sleeping: 8,
 * 13, 18, 23 s and so on. The count or a successful post stops the loop.
 */
public class TimeThread extends Thread {

    private int time = 3000;
    private Context context;
    /**
     * True means keep retrying; it starts true so the loop runs at least once.
     */
    private volatile boolean isSuccess = true;
    private int count = 0;
    private static final int MESSAGE = 1;
    public TimeThread(Context context) {
        this.context = context;
    }
    /**
     * Built with the no-argument Handler constructor while the TimeThread is being constructed, so
     * it binds to the Looper of the thread that calls new TimeThread; that thread must have one,
     * and the posts run there rather than on this thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE:
                    // Messages 1 to 4 each send a post until one succeeds. The fifth finds count
                    // at 5 and clears isSuccess, which ends the run loop.
                    if (count > 4 || !isSuccess) {
                        isSuccess = false;
                        break;
                    }
                    String format = "yyyy年MM月dd日 HH时mm分ss秒";
                    Log.e("失败重连：...."+getDateToString(format));
                    Map<String, Object> mParamMap = new TreeMap<>();
                    // Each message sends a fresh post with an empty map to the same URL that
                    // JHDeviceStatistics uses.
                    HttpUrl.doJsonPost(context,AppConfig.URL.DEVICE_ACTIVE, mParamMap, new HttpCallBack() {
                        @Override
                        public void onSuccess(Object o) {
                            Log.d("Acme设备统计成功 "+o.toString());
                            isSuccess = false;
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            Log.e("Acme设备统计失败 "+code);
                        }
                    });
                    break;
            }

        };
    };

    @Override
    public void run() {

        do {
            try {
                // Cumulative time from start to each message: 8, 21, 39, 62 and 90 s, the last
                // being the message that ends the loop.
                time=time+5000;
                count++;
                Thread.sleep(time);

                android.os.Message msg = new android.os.Message();
                msg.what = MESSAGE;
                mHandler.sendMessage(msg);

            } catch (InterruptedException e) {
                Log.e(e+"");
                Thread.currentThread().interrupt();
            }
        } while (isSuccess);

    }
    public static String getDateToString(String format) {
        Date time = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat(format);

        return formatter.format(time);
    }

}
