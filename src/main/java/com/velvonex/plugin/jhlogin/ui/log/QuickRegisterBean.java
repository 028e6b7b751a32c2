/*
 * Gson model nested as {"content":{"velvonex_user":{"user_name":..,"password":..}}} beside
 * BaseBean's own fields, read through getters only.
 */
package com.velvonex.plugin.jhlogin.ui.log;

import com.google.gson.annotations.SerializedName;
import com.velvonex.common.net.bean.BaseBean;

/**
 * quickRegister answer: the new account's name and password at content.velvonex_user.
 */
public class QuickRegisterBean extends BaseBean {

    /**
     * Null when the answer has no content, and velvonexUser likewise, so callers check each level
     * before reading the name or password.
     */
    private ContentEntity content;

    public ContentEntity getContent() {
        return content;
    }

    public static class ContentEntity {

        @SerializedName("velvonex_user")
        private VelvonexUserEntity velvonexUser;

        public VelvonexUserEntity getVelvonexUser() {
            return velvonexUser;
        }
    }

    public static class VelvonexUserEntity {

        @SerializedName("user_name")
        private String userName;
        private String password;

        public String getUserName() {
            return userName;
        }

        public String getPassword() {
            return password;
        }
    }
}
