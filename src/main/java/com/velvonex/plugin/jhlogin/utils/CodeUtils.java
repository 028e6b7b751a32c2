package com.velvonex.plugin.jhlogin.utils;

import com.velvonex.base.utils.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers for requests: query strings and readable response text for the network log.
 */
public class CodeUtils {

    private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

    /**
     * Appends each entry as key=value, URL-encoded in UTF-8 and joined with '&', and returns the
     * whole text.
     */
    public static String appendParams(StringBuilder builder, Map<String, Object> params) {
        String separator = "";
        for (Map.Entry<String, Object> entry : params.entrySet()) {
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
     * Turns the JSON \\uXXXX escapes of a server answer into their characters, for the log.
     */
    public static String unicodeToGBK(String text) {
        Matcher matcher = UNICODE.matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            char c = (char) Integer.parseInt(matcher.group(1), 16);
            matcher.appendReplacement(out, Matcher.quoteReplacement(String.valueOf(c)));
        }
        matcher.appendTail(out);
        return out.toString();
    }
}
