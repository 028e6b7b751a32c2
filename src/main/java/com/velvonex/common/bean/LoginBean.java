/*
 * Holds a user's id, access token and extra data as mutable strings set and read through plain
 * accessors; no value is checked, so each field stays null until its setter runs.
 */
package com.velvonex.common.bean;

/**
 * The user in the older form that loginBack(Activity, LoginBean) takes.
 */
public class LoginBean {

    private String userId;
    private String accessToken;
    private String extraData;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }
}
