/*
 * Setter-only Gson model with one key, user_id; Serializable because OrderBean holds it.
 */
package com.velvonex.plugin.jhlogin.ui.pay;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The paying user, sent as the order request's "user".
 */
public class UserBean implements Serializable {

    @SerializedName("user_id")
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
