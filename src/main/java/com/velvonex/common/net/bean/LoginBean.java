package com.velvonex.common.net.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Login response. The authorize code sits at content.velvonex_token.authorize_code.
 */
public class LoginBean extends BaseBean{

    private ContentEntity content;

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public ContentEntity getContent() {
        return content;
    }

    /**
     * Either content or velvonexToken may be null if the server omits it, so check both before
     * reading authorizeCode.
     */
    public class ContentEntity {

        @SerializedName("velvonex_token")
        private VelvonexTokenEntity velvonexToken;

        public void setVelvonexToken(VelvonexTokenEntity velvonexToken) {
            this.velvonexToken = velvonexToken;
        }

        public VelvonexTokenEntity getVelvonexToken() {
            return velvonexToken;
        }

        public class VelvonexTokenEntity {

            @SerializedName("authorize_code")
            private String authorizeCode;

            public void setAuthorizeCode(String authorizeCode) {
                this.authorizeCode = authorizeCode;
            }

            public String getAuthorizeCode() {
                return authorizeCode;
            }
        }
    }
}
