/*
 * Write-only request fragment. Gson reads the fields directly and writes them as mobile_phone and
 * verify_code, leaving out any that are still null.
 */
package com.velvonex.plugin.jhlogin.commonbean;

import com.google.gson.annotations.SerializedName;

/**
 * The phone number, and the code sent to it, that the code, bind and forget requests send as
 * "user".
 */
public class MobileBean {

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
