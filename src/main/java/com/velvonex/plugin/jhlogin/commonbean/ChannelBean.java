/*
 * Gson-mapped pair of channel identifiers read from channel_id and channel_version, both kept as
 * strings; either stays null when the JSON omits it.
 */
package com.velvonex.plugin.jhlogin.commonbean;

import com.google.gson.annotations.SerializedName;

public class ChannelBean {

    @SerializedName("channel_version")
    private String channelVersion;
    @SerializedName("channel_id")
    private String channelId;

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
