/*
 * Wrapper that fills in the client key, so JhConfigBean must hold the key before any request is
 * signed; the core does the hashing.
 */
package com.velvonex.plugin.jhlogin.utils;

import com.velvonex.plugin.jhlogin.commonbean.JhConfigBean;

import java.util.Map;

/**
 * The login plugin's request sign: the core's sign with the client key VelvoNexSDK.init put in
 * JhConfigBean.
 */
public class MD5Util {

    public static String getSignValue(Map<String, Object> params) {
        return com.velvonex.common.utils.MD5Util.getSignValue(params, JhConfigBean.getInstance().getClientKey());
    }
}
