/*
 * Plain value holder. When nothing is set, authorizeCode is null and switchaccount is false, which
 * means an ordinary login rather than an account switch.
 */
package com.velvonex.plugin.jhlogin.commonbean;

/**
 * What the login plugin hands the channel after a login: the authorize code, and whether the
 * login was an account switch.
 */
public class LoginInfoBean {

    private String authorizeCode;
    private boolean switchaccount;

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public void setAuthorizeCode(String authorizeCode) {
        this.authorizeCode = authorizeCode;
    }

    public boolean getSwitchaccount() {
        return switchaccount;
    }

    public void setSwitchaccount(boolean switchaccount) {
        this.switchaccount = switchaccount;
    }
}
