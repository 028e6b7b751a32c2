/*
 * Gson target for the login answer, mirroring its JSON nesting with static nested classes. Fields
 * without @SerializedName, namely ret, msg, content, user and expire, must match the JSON keys
 * exactly.
 */
package com.velvonex.plugin.jhlogin.commonbean;

import com.google.gson.annotations.SerializedName;

/**
 * The game server's login answer that the channel hands back through loginBack: the token at
 * content.velvonex_token and the user id at content.user.user_id.
 */
public class LoginBackUserBean {

    /**
     * ret is 0 and msg is null when the JSON leaves them out.
     */
    private int ret;
    private String msg;
    /**
     * Null when the answer has no content. Reaching the token or the user id therefore needs a
     * null check at each level of the chain.
     */
    private ContentEntity content;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ContentEntity getContent() {
        return content;
    }

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public static class ContentEntity {

        /**
         * The token object is one level further down, so the access token itself sits at
         * content.velvonex_token.access_token.
         */
        @SerializedName("velvonex_token")
        private VelvonexTokenEntity velvonexToken;
        private UserEntity user;

        public VelvonexTokenEntity getVelvonexToken() {
            return velvonexToken;
        }

        public void setVelvonexToken(VelvonexTokenEntity velvonexToken) {
            this.velvonexToken = velvonexToken;
        }

        public UserEntity getUser() {
            return user;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public static class VelvonexTokenEntity {

            @SerializedName("access_token")
            private String accessToken;
            /**
             * Kept as a String, so no numeric parsing happens here.
             */
            private String expire;
            @SerializedName("refresh_token")
            private String refreshToken;

            public String getAccessToken() {
                return accessToken;
            }

            public void setAccessToken(String accessToken) {
                this.accessToken = accessToken;
            }

            public String getExpire() {
                return expire;
            }

            public void setExpire(String expire) {
                this.expire = expire;
            }

            public String getRefreshToken() {
                return refreshToken;
            }

            public void setRefreshToken(String refreshToken) {
                this.refreshToken = refreshToken;
            }
        }

        public static class UserEntity {

            @SerializedName("user_id")
            private String userId;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
    }
}
