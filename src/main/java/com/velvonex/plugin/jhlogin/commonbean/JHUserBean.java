/*
 * Gson writes annotated fields under their snake_case names and the rest as written, such as
 * openid, password, age, gender, birth and email. Only loginType can be read back; the other
 * fields leave the object through serialization.
 */
package com.velvonex.plugin.jhlogin.commonbean;

import com.google.gson.annotations.SerializedName;

/**
 * The account that the register and login requests send as "velvonex_user".
 */
public class JHUserBean {

    /**
     * Default Gson leaves out any field that is still null, so a request carries only the values
     * that were set.
     */
    @SerializedName("user_id")
    private String userId;
    private String openid;
    @SerializedName("user_name")
    private String userName;
    private String password;
    @SerializedName("mobile_phone")
    private String mobilePhone;
    @SerializedName("login_type")
    private String loginType;
    private String age;
    private String gender;
    private String birth;
    private String email;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
