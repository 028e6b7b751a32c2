/*
 * Gson payload holding one ad identifier, sent under the key ad_id inside the request's ad object.
 */
package com.velvonex.common.net.bean;

import com.google.gson.annotations.SerializedName;

public class ADBean {

    @SerializedName("ad_id")
    private String adId;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }
}
