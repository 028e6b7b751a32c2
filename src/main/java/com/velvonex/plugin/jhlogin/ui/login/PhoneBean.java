/*
 * Setter-only Gson model. Both values are text and go out as mobile_phone and verify_code, and
 * Gson's default leaves out a null one.
 */
package com.velvonex.plugin.jhlogin.ui.login;

import com.google.gson.annotations.SerializedName;

/**
 * The user of the phoneLogin and phoneRegister requests: phone number and SMS code.
 */
public class PhoneBean {

    @SerializedName("mobile_phone")
    private String mobilePhone;
    @SerializedName("verify_code")
    private String verifyCode;

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
