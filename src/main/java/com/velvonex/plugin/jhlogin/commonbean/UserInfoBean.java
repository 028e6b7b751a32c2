/*
 * Holds the parsed reply of the user-info and login calls: the JSON body's "content" object wraps
 * a user record and a channel token object. The nested types are non-static inner classes, so
 * creating one by hand needs an enclosing instance, as in outer.new ContentEntity(). Every
 * accessor is a plain field read or write with no checks.
 */
package com.velvonex.plugin.jhlogin.commonbean;

import com.google.gson.annotations.SerializedName;
import com.velvonex.common.net.bean.BaseBean;

/**
 * 获取和登录 返回的用户数据
 */

public class UserInfoBean extends BaseBean {

    /**
     * Stays null when the JSON has no "content" key, so callers must null-check before reaching
     * the user.
     */
    private ContentEntity content;

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public ContentEntity getContent() {
        return content;
    }

    public class ContentEntity {

        private UserEntity user;
        /**
         * 渠道参数
         */
        @SerializedName("channel_token")
        private ChannelTokenEntity channelToken;

        public void setChannelToken(ChannelTokenEntity channelToken) {
            this.channelToken = channelToken;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public ChannelTokenEntity getChannelToken() {
            return channelToken;
        }

        public UserEntity getUser() {
            return user;
        }

        public class UserEntity {
            @SerializedName("user_name")
            private String userName;
            @SerializedName("mobile_phone")
            private String mobilePhone;
            /**
             * A primitive int: a missing key leaves it 0, so an absent flag can't be told apart
             * from an explicit 0.
             */
            @SerializedName("is_bind_phone")
            private int isBindPhone;
            @SerializedName("is_certification")
            private int isCertification;
            @SerializedName("user_id")
            private String userId;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getMobilePhone() {
                return mobilePhone;
            }

            public void setMobilePhone(String mobilePhone) {
                this.mobilePhone = mobilePhone;
            }

            public int getIsBindPhone() {
                return isBindPhone;
            }

            public void setIsBindPhone(int isBindPhone) {
                this.isBindPhone = isBindPhone;
            }

            public int getIsCertification() {
                return isCertification;
            }

            public void setIsCertification(int isCertification) {
                this.isCertification = isCertification;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }

        /**
         * Declares no fields, so Gson drops everything inside "channel_token"; only whether the
         * object was present (non-null) survives parsing.
         */
        public class ChannelTokenEntity {
        }
    }
}
