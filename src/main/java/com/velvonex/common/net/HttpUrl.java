/*
 * Sends one JSON POST per call on a new background thread and reports the outcome on the main
 * thread. The caller's map is first given shared game, channel, package, device, time and ad
 * objects, then a sign computed over that map. Gson then turns the map into the request body.
 * Success requires all three of these: an HTTP 200, a first response line that parses into a
 * BaseBean, and ret equal to 1. Everything else reaches onFailure, with either the HTTP status or
 * -1.
 */
package com.velvonex.common.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velvonex.base.utils.Log;
import com.velvonex.common.config.AppConfig;
import com.velvonex.common.net.bean.ADBean;
import com.velvonex.common.net.bean.BaseBean;
import com.velvonex.common.net.bean.ChannelBean;
import com.velvonex.common.net.bean.DeviceInfo;
import com.velvonex.common.net.bean.GameBean;
import com.velvonex.common.net.bean.PackageBean;
import com.velvonex.common.net.bean.TimeBean;
import com.velvonex.common.utils.MD5Util;
import com.velvonex.common.utils.MetaInfo;
import com.velvonex.common.utils.SharedPreferencesHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUrl {

    /**
     * The caller's map is changed in place from the worker thread, so the caller should neither
     * reuse it nor change it after this call returns.
     */
    public static void doJsonPost(final Context context, final String urlPath, final Map<String, Object> mParamMap, final HttpCallBack tHttpCallBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Creates the static preferences store on first use, from this worker thread, when
                // nothing has set it up earlier.
                if (SharedPreferencesHelper.mSharedPreferences == null) {
                    SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context);
                    sharedPreferencesHelper.init();
                }
                final GameBean gameBean = new GameBean();
                gameBean.setGameId(MetaInfo.getGameId(context));
                gameBean.setGameVersion(DeviceInfo.getGameVersion(context));
                final ChannelBean channelBean = new ChannelBean();
                channelBean.setChannelId(MetaInfo.getChannelId(context));
                channelBean.setChannelVersion(AppConfig.Constants.CHANNEL_VERSION);
                final PackageBean packageBean = new PackageBean();
                packageBean.setPackageId(MetaInfo.getPackageId(context));
                packageBean.setPackageName(DeviceInfo.getAppProcessName(context));
                TimeBean time = new TimeBean();
                // Request time is the epoch in milliseconds, turned into a decimal string by
                // string concatenation.
                time.setRequestTime((System.currentTimeMillis() + ""));
                ADBean adBean = new ADBean();
                adBean.setAdId(MetaInfo.getCloneId(context));
                // 公共参数，每个接口都有
                mParamMap.put("game", gameBean);
                mParamMap.put("channel", channelBean);
                mParamMap.put("package", packageBean);
                mParamMap.put("device", DeviceInfo.getDeviceBean(context));
                mParamMap.put("time", time);
                mParamMap.put("ad", adBean);
                // sign
                mParamMap.put("sign", MD5Util.getSignValue(mParamMap, context));
                final String mHttpParam = new Gson().toJson(mParamMap);
                Log.d("HttpUrl: " + urlPath + "请求数据：" + mHttpParam);
                try {
                    URL url = new URL(urlPath);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setDoInput(true);// 设置允许输入
                    conn.setUseCaches(false);
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    conn.setRequestProperty("accept", "application/json");
                    if (mHttpParam != null && !TextUtils.isEmpty(mHttpParam)) {
                        // Content-Length is the byte count from getBytes() in the platform default
                        // charset, which is UTF-8 on Android. Multi-byte characters therefore
                        // count several times, so two Chinese characters add 6, not 2.
                        byte[] writebytes = mHttpParam.getBytes();
                        // 设置文件长度
                        conn.setRequestProperty("Content-Length", String.valueOf(writebytes.length));
                        OutputStream outwritestream = conn.getOutputStream();
                        outwritestream.write(mHttpParam.getBytes());
                        outwritestream.flush();
                        outwritestream.close();
                    }
                    // getResponseCode completes the exchange and returns the status; the status
                    // message is kept only for logging.
                    final int code = conn.getResponseCode();
                    final String response = conn.getResponseMessage();
                    String result = null;
                    try {
                        if (code == HttpURLConnection.HTTP_OK) {
                            // Only the first line of the body is read, so the server's JSON must
                            // arrive on a single line to parse whole.
                            result = new BufferedReader(new InputStreamReader(conn.getInputStream())).readLine();
                        } else {
                            Log.e("HttpUrl 请求失败返回数据 " + response);
                        }
                    } catch (IOException e) {
                        Log.e(e.toString());
                    }
                    conn.disconnect();
                    // When the status is not 200 or the read failed, result is null and Gson
                    // returns null, so the failure branch runs with the real HTTP code. Malformed
                    // JSON throws instead and ends in the outer catch with -1.
                    final String mResult = result;
                    final BaseBean mBaseBean = new Gson().fromJson(mResult, BaseBean.class);
                    // Callbacks are posted to the main looper so the caller can work on the UI
                    // thread; they use only the final copies captured above.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // A 200 whose ret is anything but 1 still goes to onFailure, with code
                            // 200 and the raw body.
                            if (mBaseBean != null && mBaseBean.getRet() == 1) {
                                Log.d("HttpUrl 请求成功返回数据 " + mResult);
                                tHttpCallBack.onSuccess(mResult);
                            } else {
                                Log.e("HttpUrl 请求失败返回数据 " + mResult);
                                tHttpCallBack.onFailure(code, mResult);
                            }
                        }
                    });
                } catch (final Exception e) {
                    Log.e(e.toString());
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            tHttpCallBack.onFailure(-1, e.toString());
                        }
                    });
                }
            }
        }).start();
    }

}
