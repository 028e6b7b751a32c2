/*
 * Setter-only Gson model; Gson writes user_id, password and new_password and, by default, leaves
 * out any field that is still null.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.changepassword;

import com.google.gson.annotations.SerializedName;

/**
 * The changePassword request's user: old and new password (both MD5) and the user id.
 */
public class ChangePassWordBean {

    @SerializedName("user_id")
    private String userId;
    /**
     * No SerializedName, so the key is the field name, password.
     */
    private String password;
    @SerializedName("new_password")
    private String newPassword;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
