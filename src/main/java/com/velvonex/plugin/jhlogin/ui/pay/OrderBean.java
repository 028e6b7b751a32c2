/*
 * Mutable Gson model filled step by step by the pay flow: setters for what goes out, getters for
 * what the flow reads back. Java serialization writes every field, so each field's type must
 * itself be Serializable, or putting the bean in an Intent throws NotSerializableException.
 */
package com.velvonex.plugin.jhlogin.ui.pay;

import com.google.gson.annotations.SerializedName;
import com.velvonex.plugin.jhlogin.commonbean.CpOrderBean;
import com.velvonex.plugin.jhlogin.commonbean.VelvonexTokenBean;

import java.io.Serializable;

/**
 * A game order on its way through the pay screen: the ratio, user, token, game order and pay
 * types go to the cashier page as JSON; the pay URL and type come back from the order request
 * and go to JHPayPlugin. Serializable, as it passes to the pay screens in an Intent.
 */
public class OrderBean implements Serializable {

    /**
     * Setter only; Gson reads it when the bean goes to the page as JSON.
     */
    private String ratio;
    @SerializedName("user_bean")
    private UserBean userBean;
    @SerializedName("velvonex_token_bean")
    private VelvonexTokenBean velvonexTokenBean;
    @SerializedName("cp_order_bean")
    private CpOrderBean cpOrderBean;
    /**
     * Set from the payTypeList answer; only Gson reads it back.
     */
    @SerializedName("pay_type_bean")
    private PayTypeBean payTypeBean;
    /**
     * The JSON key is "payurl", the field name, unlike the snake_case keys around it.
     */
    private String payurl;
    /**
     * The pay type chosen for this order, separate from the offered list in payTypeBean.
     */
    @SerializedName("pay_type")
    private String payType;

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public VelvonexTokenBean getVelvonexTokenBean() {
        return velvonexTokenBean;
    }

    public void setVelvonexTokenBean(VelvonexTokenBean velvonexTokenBean) {
        this.velvonexTokenBean = velvonexTokenBean;
    }

    public CpOrderBean getCpOrderBean() {
        return cpOrderBean;
    }

    public void setCpOrderBean(CpOrderBean cpOrderBean) {
        this.cpOrderBean = cpOrderBean;
    }

    public void setPayTypeBean(PayTypeBean payTypeBean) {
        this.payTypeBean = payTypeBean;
    }

    public String getPayurl() {
        return payurl;
    }

    public void setPayurl(String payurl) {
        this.payurl = payurl;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
