/*
 * Gson payload for the request's channel object: the channel id from metadata and the fixed
 * channel version, written under channel_id and channel_version.
 */
package com.velvonex.common.net.bean;

import com.google.gson.annotations.SerializedName;

public class ChannelBean {

    @SerializedName("channel_id")
    private String channelId;
    @SerializedName("channel_version")
    private String channelVersion;

    public void setChannelVersion(String channelVersion) {
        this.channelVersion = channelVersion;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelVersion() {
        return channelVersion;
    }

    public String getChannelId() {
        return channelId;
    }
}
