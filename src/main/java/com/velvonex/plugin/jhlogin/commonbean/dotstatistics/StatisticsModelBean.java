/*
 * Models one statistics record for JSON: test flag, data version, channel, client and server time,
 * IP, location, and nested device, role, game, user and click-event objects. It is filled through
 * its setters and read through its getters. Fields with @SerializedName use snake_case keys; the
 * rest use the field name as it stands.
 */
package com.velvonex.plugin.jhlogin.commonbean.dotstatistics;

import com.google.gson.annotations.SerializedName;
import com.velvonex.plugin.jhlogin.commonbean.DeviceBean;
import com.velvonex.plugin.jhlogin.commonbean.UserBean;
import com.velvonex.plugin.jhlogin.db.EventBean;

import java.util.List;

/**
 * Every value, including timestamps and the test flag, is kept as a String, so any number or
 * boolean form must be built by the caller.
 */
public class StatisticsModelBean {

    @SerializedName("is_test")
    private String isTest;
    @SerializedName("data_ver")
    private String dataVer;
    @SerializedName("channel_platform")
    private ChannelPlatformBean channelPlatform;
    @SerializedName("client_time_zone")
    private String clientTimeZone;
    /**
     * Client and server time sit in separate fields, each with its own time zone string; nothing
     * here converts or compares them.
     */
    @SerializedName("client_ts")
    private String clientTs;
    @SerializedName("server_time_zone")
    private String serverTimeZone;
    @SerializedName("server_ts")
    private String serverTs;
    @SerializedName("client_ip")
    private String clientIp;
    private String country;
    private String province;
    private String city;
    @SerializedName("area_code")
    private String areaCode;
    private DeviceBean device;
    private RoleBean role;
    /**
     * The field is named game, so it serializes under "game" even though its type is GamesBean.
     */
    private GamesBean game;
    /**
     * Serialized as a JSON array of EventBean objects; a null list is omitted from the output by
     * Gson's default settings.
     */
    private List<EventBean> clicks;
    private UserBean user;
    private String event;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public GamesBean getGame() {
        return game;
    }

    public void setGame(GamesBean game) {
        this.game = game;
    }

    public DeviceBean getDevice() {
        return device;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    public RoleBean getRole() {
        return role;
    }

    public void setRole(RoleBean role) {
        this.role = role;
    }

    public List<EventBean> getClicks() {
        return clicks;
    }

    /**
     * Keeps the caller's list reference itself, so later edits to that list show up in this bean.
     */
    public void setClicks(List<EventBean> clicks) {
        this.clicks = clicks;
    }

    public ChannelPlatformBean getChannelPlatform() {
        return channelPlatform;
    }

    public void setChannelPlatform(ChannelPlatformBean channelPlatform) {
        this.channelPlatform = channelPlatform;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getIsTest() {
        return isTest;
    }

    public void setIsTest(String isTest) {
        this.isTest = isTest;
    }

    public String getDataVer() {
        return dataVer;
    }

    public void setDataVer(String dataVer) {
        this.dataVer = dataVer;
    }

    public String getClientTimeZone() {
        return clientTimeZone;
    }

    public void setClientTimeZone(String clientTimeZone) {
        this.clientTimeZone = clientTimeZone;
    }


    public String getClientTs() {
        return clientTs;
    }

    public void setClientTs(String clientTs) {
        this.clientTs = clientTs;
    }

    public String getServerTimeZone() {
        return serverTimeZone;
    }

    public void setServerTimeZone(String serverTimeZone) {
        this.serverTimeZone = serverTimeZone;
    }

    public String getServerTs() {
        return serverTs;
    }

    public void setServerTs(String serverTs) {
        this.serverTs = serverTs;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
