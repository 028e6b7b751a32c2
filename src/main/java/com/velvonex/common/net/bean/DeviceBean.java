/*
 * Gson payload describing the device for the request's device object. Every field is a string
 * except the nested android entity. Each SerializedName fixes the snake_case key the server sees,
 * so a Java field can be renamed freely, but editing an annotation changes the wire format.
 * Android id, IMEI and IMSI exist both at top level and inside the nested object, which repeats
 * the same three keys; which copies get filled depends on the caller.
 */
package com.velvonex.common.net.bean;

import com.google.gson.annotations.SerializedName;

public class DeviceBean {

    /**
     * Screen, RAM, ROM and CPU values are held as strings, so units and formatting are whatever
     * the caller supplies, and Gson sends them quoted, for example "1080" rather than 1080.
     */
    @SerializedName("screen_width")
    private String screenWidth;

    @SerializedName("os_ver")
    private String osVer;

    @SerializedName("android_id")
    private String androidId;

    @SerializedName("device_id")
    private String deviceId;

    @SerializedName("cpu_amount")
    private String cpuAmount;

    @SerializedName("android_imei")
    private String androidImei;

    @SerializedName("net_type")
    private String netType;

    /**
     * With no annotation this is sent as imsi, a key separate from android_imsi below; the two are
     * set independently.
     */
    private String imsi;

    /**
     * Sent under the key android even though the field and its type are spelled andriod; keep the
     * annotation if either is renamed.
     */
    @SerializedName("android")
    private AndriodEntity andriod;

    @SerializedName("ram_size")
    private String ramSize;

    @SerializedName("device_name")
    private String deviceName;

    @SerializedName("screen_height")
    private String screenHeight;

    @SerializedName("cpu_model")
    private String cpuModel;

    /**
     * The key string is the same as AppConfig.Constants.DEVICE_UUID, but the two are separate
     * literals, so changing one leaves the other as it was.
     */
    @SerializedName("device_uuid")
    private String deviceUuid;

    @SerializedName("android_imsi")
    private String androidImsi;

    @SerializedName("os_type")
    private String osType;

    /**
     * Like every field here, a default Gson leaves this out when it is null instead of sending a
     * null value.
     */
    @SerializedName("velvonex_sdk_version")
    private String velvonexSdkVersion;

    @SerializedName("rom_size")
    private String romSize;

    @SerializedName("device_mac")
    private String deviceMac;

    @SerializedName("user_agent")
    private String userAgent;

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getAndroidImei() {
        return androidImei;
    }

    public void setAndroidImei(String androidImei) {
        this.androidImei = androidImei;
    }

    public String getAndroidImsi() {
        return androidImsi;
    }

    public void setAndroidImsi(String androidImsi) {
        this.androidImsi = androidImsi;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setCpuAmount(String cpuAmount) {
        this.cpuAmount = cpuAmount;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setAndriod(AndriodEntity andriod) {
        this.andriod = andriod;
    }

    public void setRamSize(String ramSize) {
        this.ramSize = ramSize;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setCpuModel(String cpuModel) {
        this.cpuModel = cpuModel;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setVelvonexSdkVersion(String velvonexSdkVersion) {
        this.velvonexSdkVersion = velvonexSdkVersion;
    }

    public void setRomSize(String romSize) {
        this.romSize = romSize;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getScreenWidth() {
        return screenWidth;
    }

    public String getOsVer() {
        return osVer;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getCpuAmount() {
        return cpuAmount;
    }

    public String getNetType() {
        return netType;
    }

    public String getImsi() {
        return imsi;
    }

    public AndriodEntity getAndriod() {
        return andriod;
    }

    public String getRamSize() {
        return ramSize;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getScreenHeight() {
        return screenHeight;
    }

    public String getCpuModel() {
        return cpuModel;
    }

    public String getOsType() {
        return osType;
    }

    public String getVelvonexSdkVersion() {
        return velvonexSdkVersion;
    }

    public String getRomSize() {
        return romSize;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Holds its own copies of android_id, android_imei and android_imsi; setting the top-level
     * fields of the same names leaves this object empty.
     */
    public static class AndriodEntity {

        @SerializedName("android_id")
        private String androidId;
        @SerializedName("android_imei")
        private String androidImei;
        @SerializedName("android_imsi")
        private String androidImsi;

        public String getAndroidImsi() {
            return androidImsi;
        }

        public void setAndroidImsi(String androidImsi) {
            this.androidImsi = androidImsi;
        }

        public void setAndroidImei(String androidImei) {
            this.androidImei = androidImei;
        }

        public void setAndroidId(String androidId) {
            this.androidId = androidId;
        }

        public String getAndroidImei() {
            return androidImei;
        }

        public String getAndroidId() {
            return androidId;
        }
    }
}
