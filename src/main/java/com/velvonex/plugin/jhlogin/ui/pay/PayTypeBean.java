/*
 * Gson model with no accessors. Gson fills content from the answer and writes it out again inside
 * the OrderBean, both by reflection.
 */
package com.velvonex.plugin.jhlogin.ui.pay;

import com.google.gson.annotations.SerializedName;
import com.velvonex.common.net.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * payTypeList answer: the pay types the cashier page may offer, each with its type ("alipay",
 * "wechat") and name; carried to the page in the OrderBean.
 */
public class PayTypeBean extends BaseBean implements Serializable {

    /**
     * Serializable like its entities, so the list travels with the OrderBean through an Intent.
     */
    private List<ContentEntity> content;

    public static class ContentEntity implements Serializable {

        @SerializedName("pay_type")
        private String payType;
        @SerializedName("pay_name")
        private String payName;
    }
}
