/*
 * Gson model for the nested token and user parts; @SerializedName maps the JSON keys access_token
 * and user_id onto the camelCase fields.
 */
package com.velvonex.common.net.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The login-back data of content.velvonex_token and content.user, which an order request sends as
 * its velvonex_token and user parts.
 */
public class LoginBackBean {

    public static class ContentEntity {

        public static class Velvonex_tokenEntity {

            /**
             * The entities have only setters, so their values are filled by code or by Gson and
             * are read back only through serialisation.
             */
            @SerializedName("access_token")
            private String accessToken;

            public void setAccessToken(String accessToken) {
                this.accessToken = accessToken;
            }
        }

        public static class UserEntity {

            @SerializedName("user_id")
            private String userId;

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
    }
}
