/*
 * Gson writes annotated fields under snake_case names and gender, birth and age as written. Only
 * userId, openId, gender, birth and age can be read back. The other fields are filled by setters
 * and leave the object through serialization.
 */
package com.velvonex.plugin.jhlogin.commonbean;

import com.google.gson.annotations.SerializedName;

/**
 * The user that the account-centre requests send as "user", and that the click statistics
 * upload carries.
 */
public class UserBean {

    @SerializedName("user_id")
    private String userId;
    @SerializedName("open_id")
    private String openId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("mobile_phone")
    private String mobilePhone;
    /**
     * Default Gson leaves out any field that is still null, so each request or upload carries only
     * what was set.
     */
    @SerializedName("verify_code")
    private String verifyCode;
    @SerializedName("real_name")
    private String realName;
    @SerializedName("id_card")
    private String idCard;
    @SerializedName("area_code")
    private String areaCode;
    private String gender;
    private String birth;
    private String age;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }
}
