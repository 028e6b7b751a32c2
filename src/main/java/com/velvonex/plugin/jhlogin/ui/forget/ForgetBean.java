/*
 * Setter-only Gson model shared by both password requests.
 */
package com.velvonex.plugin.jhlogin.ui.forget;

import com.google.gson.annotations.SerializedName;

/**
 * The user of the forgetPassword and resetPassword requests: phone, SMS code, new password (MD5)
 * and, when logged in, the user id.
 */
public class ForgetBean {

    /**
     * Left unset when no user is logged in; Gson then leaves it out by default, so the request
     * carries only phone, code and password.
     */
    @SerializedName("user_id")
    private String userId;
    @SerializedName("mobile_phone")
    private String mobilePhone;
    @SerializedName("verify_code")
    private String verifyCode;
    /**
     * The key is plain "password", from the field name.
     */
    private String password;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
