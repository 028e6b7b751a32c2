/*
 * Gson model with getters and setters for one click record, stored and sent under event_tag and
 * click_time.
 */
package com.velvonex.plugin.jhlogin.db;

import com.google.gson.annotations.SerializedName;

/**
 * One stored click: its tag and when it happened, in epoch milliseconds as text.
 */
public class EventBean {

    @SerializedName("event_tag")
    private String eventTag;
    /**
     * Held as text, so ordering or arithmetic needs Long.parseLong first.
     */
    @SerializedName("click_time")
    private String clickTime;

    public String getEventTag() {
        return eventTag;
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }

    public String getClickTime() {
        return clickTime;
    }

    public void setClickTime(String clickTime) {
        this.clickTime = clickTime;
    }
}
