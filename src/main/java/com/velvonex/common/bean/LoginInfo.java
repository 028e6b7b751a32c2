/*
 * Carries an authorize code and optional channel data between the login steps.
 */
package com.velvonex.common.bean;

/**
 * A login result. From the channel it carries what JuHeProject posts to the server's oauth; to the
 * game it carries the authorize code the server answered.
 */
public class LoginInfo {

    private String authorizeCode;
    private Object custom;

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public void setAuthorizeCode(String authorizeCode) {
        this.authorizeCode = authorizeCode;
    }

    /**
     * The channel's login result, posted as login_params: the authorize code, the only thing the
     * channel sets.
     */
    public String getLoginParams() {
        // Returns the same field as getAuthorizeCode, so setting the authorize code also sets the
        // login params.
        return authorizeCode;
    }

    /**
     * Channel data sent on with oauth and with every later order; null when the channel gives
     * none.
     */
    public Object getCustom() {
        return custom;
    }
}
