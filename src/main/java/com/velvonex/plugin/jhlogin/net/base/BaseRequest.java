/*
 * Wraps a Volley request that sends JSON to a server. GET requests carry the caller's parameters
 * in the URL. getBody adds game, channel, package, device, time and ad sections and an MD5 sign to
 * the parameter map, then serializes it with Gson. Responses are gunzipped when marked gzip,
 * decoded as UTF-8 and delivered as a string. Requests, responses and errors are logged with
 * method, URL, headers and body, and the logging reads the mHeaders and mapToJson fields that
 * getHeaders and getBody fill.
 */
package com.velvonex.plugin.jhlogin.net.base;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velvonex.plugin.jhlogin.cache.ApplicationCache;
import com.velvonex.common.net.bean.ADBean;
import com.velvonex.plugin.jhlogin.commonbean.ChannelBean;
import com.velvonex.plugin.jhlogin.config.AppConfig;
import com.velvonex.common.net.bean.GameBean;
import com.velvonex.plugin.jhlogin.commonbean.JhConfigBean;
import com.velvonex.common.net.bean.PackageBean;
import com.velvonex.common.net.bean.TimeBean;
import com.velvonex.plugin.jhlogin.net.bean.DeviceInfo;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.velvonex.plugin.jhlogin.net.impl.VolleyRequestWrapper;
import com.velvonex.plugin.jhlogin.net.impl.VolleyResponseListener;
import com.velvonex.common.utils.ChannelConfigUtil;
import com.velvonex.plugin.jhlogin.utils.CodeUtils;
import com.velvonex.plugin.jhlogin.utils.JsonUtils;
import com.velvonex.base.utils.Log;
import com.velvonex.plugin.jhlogin.utils.MD5Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class BaseRequest extends VolleyRequestWrapper {
    /**
     * Set by getBody and read by printNetInfo, so it stays null until the body has been built.
     */
    private String mapToJson;
    /**
     * Replaced by the caller's map when one is given, so getBody writes its sections into that
     * same map object.
     */
    private Map<String, Object> mParamMap= new HashMap<>();
    private String mEnc = "UTF-8";
    private Map<String,String> mHeaders;
    private String mAuthorization;
    private String mUserAgent;

    private BaseRequest(int method, String url, VolleyResponseListener listener) {
        super(ApplicationCache.getApplication(), method, url, listener);
    }

    public BaseRequest(int method, String url, Map<String, Object> paramMap, VolleyResponseListener listener) {
        // For GET the parameters are appended to the URL at construction time; any other method
        // keeps the URL as given and sends the map in the body.
        this(method, method == Method.GET ? buildUrlWithParams(url, paramMap) : url, listener);
        mParamMap = paramMap == null ? mParamMap : paramMap;

    }

    /**
     * Starts with "url?" and lets CodeUtils append the pairs; a null map is treated as empty.
     */
    private static String buildUrlWithParams(String url, Map<String, Object> paramMap) {
        StringBuilder builder = new StringBuilder();
        builder.append(url).append("?");
        if (null == paramMap) {
            paramMap = new HashMap<>();
        }
        return CodeUtils.appendParams(builder,paramMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        mHeaders = new HashMap<String , String>();
        mHeaders.put("Content-Type", "application/json");
        if (!TextUtils.isEmpty(mAuthorization)) {
            mHeaders.put("Authorization", mAuthorization);
        }
        if (!TextUtils.isEmpty(mUserAgent)) {
            mHeaders.put("User-Agent", mUserAgent);
        }
        return mHeaders;
    }

    public void setAuthorization(String authorization){
        mAuthorization = authorization;
    }

    public void setUserAgent(String userAgent){
        mUserAgent = userAgent;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        byte[] content = null;
        Context context = ApplicationCache.getApplication();
        DeviceInfo deviceInfo = new DeviceInfo();

        GameBean gameBean = new GameBean();
        gameBean.setGameId(JhConfigBean.getInstance().getGameId());//游戏的gameId
        gameBean.setGameVersion(DeviceInfo.getGameVersion(context));//游戏的版本

        ChannelBean channelBean = new ChannelBean();
        channelBean.setChannelId(JhConfigBean.getInstance().getChannelId());//渠道id
        channelBean.setChannelVersion(AppConfig.CHANNEL_VERSION);//渠道版本

        PackageBean packageBean = new PackageBean();
        packageBean.setPackageId(JhConfigBean.getInstance().getPackageId());//渠道包id
        packageBean.setPackageName(DeviceInfo.getAppProcessName(context));//包名

        TimeBean timeBean = new TimeBean();
        timeBean.setRequestTime(String.valueOf(System.currentTimeMillis()));

        ADBean adBean = new ADBean();
        // The ad id comes from the app's meta-data entry JH_CLONE_ID, read through
        // ChannelConfigUtil.
        adBean.setAdId(ChannelConfigUtil.getInstance().readMeta(context,"JH_CLONE_ID"));

        mParamMap.put("game", gameBean);
        mParamMap.put("channel", channelBean);
        mParamMap.put("package", packageBean);
        mParamMap.put("device", deviceInfo.getDeviceBean(context));
        mParamMap.put("time",timeBean);
        mParamMap.put("ad",adBean);

        // The sign is computed from the map as it stands after every section is in and before
        // "sign" itself is put.
        String sign = MD5Util.getSignValue(mParamMap);

        mParamMap.put("sign",sign);

        Gson gson = new Gson();
        mapToJson = gson.toJson(mParamMap);
        try {
            // getBytes with no charset argument encodes with the platform default charset.
            content = mapToJson.getBytes();
        } catch (Exception e) {
            Log.e(e.toString());
        }
        return content;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Response<String> rsp;
        if (response != null && response.data != null) {
            byte[] data = null;
            if (response.headers.containsKey("Content-Encoding") && response.headers.get("Content-Encoding").equals("gzip")) {
                data = decompressZipToByte(response.data);
                if (data == null) {
                    return Response.error(new VolleyError());
                }
            }else {
                data = response.data;
            }
            rsp = parseResponse(response,data);
            if (rsp == null) {
                rsp = Response.error(new VolleyError());
            }
        } else{
            rsp = Response.error(new VolleyError());
        }
        return rsp;
    }

    // Returns the input unchanged when it does not start with the gzip magic number
    public static byte[] decompressZipToByte(byte[] input) {
        byte[] out = null;
        if (input != null && input.length != 0) {
            try {
                out = input;
                ByteArrayOutputStream unzipped = new ByteArrayOutputStream();
                ByteArrayInputStream in = new ByteArrayInputStream(input);
                // Combines the first two bytes little-endian, so a stream starting 0x1f, 0x8b
                // equals GZIP_MAGIC (0x8b1f). A one-byte input throws here, and the catch below
                // turns it into null.
                int magic = (input[0] & 255) | ((input[1] & 255) << 8);
                if (magic  == GZIPInputStream.GZIP_MAGIC) {
                    GZIPInputStream gunzip = new GZIPInputStream(in);
                    byte[] buffer = new byte[256];
                    while (true) {
                        int n = gunzip.read(buffer);
                        if (n < 0) {
                            break;
                        }
                        unzipped.write(buffer, 0, n);
                    }
                    out = unzipped.toByteArray();
                }
            } catch (Exception e) {
                Log.e(e.toString());
                // Any read failure, such as truncated gzip data, yields null, which
                // parseNetworkResponse turns into an error.
                out = null;
            }
        }
        return out;
    }

    /**
     * Decodes with mEnc (UTF-8). If decoding throws, a success carrying a null string is still
     * returned.
     */
    protected Response<String> parseResponse(NetworkResponse response, byte[] data) {
        String responseStr = null;

        try {
            responseStr = new String(data, mEnc);
            printNetInfo(response, responseStr);
        } catch (Exception e) {
            Log.e(e.toString());
        }
        return Response.success(responseStr, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // When the server answered, its body bytes are logged; otherwise the error's text is
        // logged with no response.
        if (volleyError.networkResponse != null) {
            printNetInfo(volleyError.networkResponse, new String(volleyError.networkResponse.data));
        } else {
            printNetInfo(null, volleyError.toString());
        }
        return super.parseNetworkError(volleyError);
    }

    private void printNetInfo(NetworkResponse response, String responseStr) {
        try {
            StringBuffer message = new StringBuffer();
            message.append("network request info");
            message.append("\nmethod:" + (getMethod() == Method.GET ? "get" : "post"));
            message.append("\nurl:" + URLDecoder.decode(getUrl(), mEnc));
            message.append("\nheaders:" + mHeaders);
            // The authorization value is shown as "***", or as null when unset.
            message.append("\nauthorization" + (mAuthorization == null ? null : "***"));
            message.append("\nuserAgent" + mUserAgent);
            message.append("\nbody:" + URLDecoder.decode(mapToJson, mEnc));
            // Without a response, the fixed values -1 and 15000 are logged for status and time.
            message.append("\nstatusCode:" + (response == null ? "-1" : response.statusCode));
            message.append("\nnetworkTimeMs:" + (response == null ? "15000" : response.networkTimeMs));
            if (!TextUtils.isEmpty(responseStr)) {
                // JSON text is pretty-printed before passing through CodeUtils.unicodeToGBK for
                // the log.
                if (JsonUtils.isJson(responseStr)) {
                    responseStr = JsonUtils.format(responseStr);
                }
                message.append("\nresponse:\n" + CodeUtils.unicodeToGBK(responseStr));
            }
            Log.d(message.toString());
        } catch (Exception e) {
            Log.e(e.toString());
        }
    }

    @Override
    public void sendRequest() {
        super.sendRequest();
        try {
            Log.d("url:" + URLDecoder.decode(getUrl(), mEnc));
        } catch (UnsupportedEncodingException e) {
            Log.e(e.toString());
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        try {
            Log.e("cancel url:" + URLDecoder.decode(getUrl(), mEnc));
        } catch (UnsupportedEncodingException e) {
            Log.e(e.toString());
        }
    }

}
