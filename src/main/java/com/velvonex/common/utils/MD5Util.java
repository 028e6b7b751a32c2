/*
 * Produces MD5 hex digests, and request signs made from a sorted parameter string followed by a
 * client key.
 */
package com.velvonex.common.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * MD5 digests and the request sign.
 */
public class MD5Util {

    private MD5Util() {
    }

    /**
     * The MD5 of the UTF-8 bytes of the text, as 32 lower-case hex digits.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0..255, so %02x always gives two
                // digits. For example, byte -1 becomes "ff" rather than a sign-extended value.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The sign of a request, with the client key from the manifest meta-data.
     */
    public static String getSignValue(Map<String, Object> params, Context context) {
        return getSignValue(params, MetaInfo.getClientKey(context));
    }

    /**
     * md5 of "k1=v1&k2=v2&...kn=vn" followed by the client key, over the parameters sorted by
     * key. A String value is taken as it is, any other value as its Gson JSON; null values and
     * "sign" are left out, as they are from the request body.
     */
    public static String getSignValue(Map<String, Object> params, String clientKey) {
        StringBuilder text = new StringBuilder();
        Gson gson = new Gson();
        // TreeMap sorts keys in natural String order, so the sign does not depend on the caller's
        // map order. A null key would make TreeMap throw.
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            Object value = entry.getValue();
            if (value == null || "sign".equals(entry.getKey())) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            // Example: for {b: 2, a: "x", sign: "s", c: null} the pairs are "a=x&b=2". c and sign
            // are skipped, and the Integer 2 becomes its Gson JSON, 2.
            text.append(entry.getKey()).append('=').append(value instanceof String ? value : gson.toJson(value));
        }
        // The key follows the last pair with no separator, so the example with key K hashes
        // "a=x&b=2K". An empty map hashes the key alone.
        return md5(text.append(clientKey).toString());
    }
}
