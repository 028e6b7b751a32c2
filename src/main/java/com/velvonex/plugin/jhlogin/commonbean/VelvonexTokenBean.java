/*
 * Write-only holder: the token is set, then Gson reads it as access_token, since there is no
 * getter.
 */
package com.velvonex.plugin.jhlogin.commonbean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The access token that requests send as "velvonex_token". Serializable because OrderBean,
 * which passes to the pay screens in an Intent, holds one.
 */
public class VelvonexTokenBean implements Serializable {

    @SerializedName("access_token")
    private String accessToken;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
