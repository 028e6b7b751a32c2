/*
 * Gson reads the field directly and writes it as pay_type. There is no getter.
 */
package com.velvonex.common.net.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The payment part of an order request: pay_type.
 */
public class PaymentBean {

    @SerializedName("pay_type")
    private String payType;

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
