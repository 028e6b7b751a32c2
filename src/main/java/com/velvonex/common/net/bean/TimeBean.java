/*
 * Gson-mapped holder for one value read from the request_time key, kept as the received string and
 * never parsed here.
 */
package com.velvonex.common.net.bean;

import com.google.gson.annotations.SerializedName;

public class TimeBean {

    @SerializedName("request_time")
    private String requestTime;

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public String getRequestTime() {
        return requestTime;
    }
}
