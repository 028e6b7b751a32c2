/*
 * Getter-only Gson model filled from the page's JSON. A key the page leaves out reads as null, so
 * compare with the literal first, e.g. "alipay".equals(getJhGet()).
 */
package com.velvonex.plugin.jhlogin.ui.pay;

import com.google.gson.annotations.SerializedName;

/**
 * What the cashier page asks for through jhGetObject: jh_get names the request ("" for the
 * order, "alipay", "wechat", ...), trans_status carries a payment result code.
 */
public class JHGetBean {

    @SerializedName("jh_get")
    private String jhGet;
    @SerializedName("trans_status")
    private String transStatus;

    public String getJhGet() {
        return jhGet;
    }

    public String getTransStatus() {
        return transStatus;
    }
}
