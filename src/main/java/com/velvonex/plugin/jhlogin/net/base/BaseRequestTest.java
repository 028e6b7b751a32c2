/*
 * Sends the same kind of Volley JSON request as BaseRequest, but the body is only the caller's
 * parameters, with no added sections and no sign. Header building, GET parameter handling, gzip
 * handling and response decoding follow the same steps. Logging differs in two ways. printNetInfo
 * rebuilds the body by calling getBody itself instead of reading a stored copy, and every message
 * goes to the error level.
 */
package com.velvonex.plugin.jhlogin.net.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.velvonex.plugin.jhlogin.cache.ApplicationCache;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.velvonex.plugin.jhlogin.net.impl.VolleyRequestWrapper;
import com.velvonex.plugin.jhlogin.net.impl.VolleyResponseListener;
import com.velvonex.plugin.jhlogin.utils.CodeUtils;
import com.velvonex.plugin.jhlogin.utils.JsonUtils;
import com.velvonex.base.utils.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class BaseRequestTest extends VolleyRequestWrapper {
    /**
     * Replaced by the caller's map when one is given; it is the whole request body.
     */
    private Map<String, Object> mParamMap= new HashMap<>();
    private String mEnc = "UTF-8";
    private Map<String,String> mHeaders;
    private String mAuthorization;
    private String mUserAgent;

    private BaseRequestTest(int method, String url, VolleyResponseListener listener) {
        super(ApplicationCache.getApplication(), method, url, listener);
    }

    public BaseRequestTest(int method, String url, Map<String, Object> paramMap, VolleyResponseListener listener) {
        // GET requests get the parameters in the URL when built; other methods keep the URL and
        // send the map as the body.
        this(method, method == Method.GET ? buildUrlWithParams(url, paramMap) : url, listener);
        mParamMap = paramMap == null ? mParamMap : paramMap;
    }

    /**
     * Starts with "url?" and lets CodeUtils append the pairs; a null map counts as empty.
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

        Gson gson = new Gson();
        String mapToJson = gson.toJson(mParamMap);
        try {
            // getBytes without a charset uses the platform default.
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
                // Little-endian read of the first two bytes, so 0x1f then 0x8b matches GZIP_MAGIC;
                // a one-byte input throws, and the catch returns null.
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
                // Failed decompression gives null, which parseNetworkResponse turns into an error
                // response.
                out = null;
            }
        }
        return out;
    }

    /**
     * Decodes with UTF-8; a decoding exception still leads to a success holding a null string.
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
        // Logs the server's error body when one came back, otherwise the error's text with no
        // response.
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
            message.append("\nauthorization" + (mAuthorization == null ? null : "***"));
            message.append("\nuserAgent" + mUserAgent);
            // Serializes mParamMap again through getBody, so the log shows the map's state when
            // logging runs.
            message.append("\nbody:" + URLDecoder.decode(new String(getBody()), mEnc));
            message.append("\nstatusCode:" + (response == null ? "-1" : response.statusCode));
            // With no response, fixed values -1 and 15000 are logged for status and time.
            message.append("\nnetworkTimeMs:" + (response == null ? "15000" : response.networkTimeMs));
            if (!TextUtils.isEmpty(responseStr)) {
                if (JsonUtils.isJson(responseStr)) {
                    responseStr = JsonUtils.format(responseStr);
                }
                message.append("\nresponse:\n" + CodeUtils.unicodeToGBK(responseStr));
            }
            // Logged at error level, where BaseRequest uses debug level.
            Log.e(message.toString());
        } catch (Exception e) {
            Log.e(e.toString());
        }
    }

    @Override
    public void sendRequest() {
        super.sendRequest();
        try {
            Log.e("url:" + URLDecoder.decode(getUrl(), mEnc));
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
