/*
 * Two static helpers with no shared state.
 */
package com.velvonex.plugin.jhlogin.utils;

import com.velvonex.base.utils.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Text helpers for requests: query strings and readable response text for the network log.
 */
public class CodeUtils {

    /**
     * Appends each entry as key=value, URL-encoded in UTF-8 and joined with '&', and returns the
     * whole text.
     */
    public static String appendParams(StringBuilder builder, Map<String, Object> params) {
        // Empty for the first entry, so no '&' leads the params even after text already in the
        // builder; e.g. {a=1, b="x y"} appends "a=1&b=x+y".
        String separator = "";
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Keys go in unencoded, and values go through String.valueOf, so null becomes "null";
            // entries follow the map's iteration order.
            builder.append(separator).append(entry.getKey()).append('=');
            try {
                builder.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Log.e(e.toString());
            }
            separator = "&";
        }
        return builder.toString();
    }

    /**
     * The answer's text for the network log, as the server sent it.
     */
    public static String unicodeToGBK(String text) {
        // Returns the same reference, null included.
        return text;
    }
}
