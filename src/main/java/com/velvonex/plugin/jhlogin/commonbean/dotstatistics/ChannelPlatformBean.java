/*
 * Carries the ad id, channel id and channel version as strings, mapped to snake_case JSON keys;
 * StatisticsModelBean embeds it under "channel_platform".
 */
package com.velvonex.plugin.jhlogin.commonbean.dotstatistics;

import com.google.gson.annotations.SerializedName;

/**
 * 渠道信息
 */
public class ChannelPlatformBean {

    /**
     * Unset fields stay null, and Gson leaves null fields out of its output by default.
     */
    @SerializedName("ad_id")
    private String adId;
    @SerializedName("channel_id")
    private String channelId;
    @SerializedName("channel_version")
    private String channelVersion;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelVersion() {
        return channelVersion;
    }

    public void setChannelVersion(String channelVersion) {
        this.channelVersion = channelVersion;
    }
}
