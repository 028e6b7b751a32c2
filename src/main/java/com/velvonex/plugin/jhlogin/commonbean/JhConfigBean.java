/*
 * Eagerly created singleton, so getInstance never returns null. Every value is null until its
 * setter runs, and a later set simply overwrites the earlier value.
 */
package com.velvonex.plugin.jhlogin.commonbean;

/**
 * The ids, client key, ratio and logo switch that VelvoNexSDK.init gives the login plugin, kept
 * once for the whole process.
 */
public class JhConfigBean {

    /**
     * Created when the class loads, which gives one instance per class loader without any locking.
     */
    private static final JhConfigBean mInstance = new JhConfigBean();

    private String channelId;
    private String ratio;
    private String packageId;
    private String gameId;
    private String clientKey;
    private String logo;

    public static JhConfigBean getInstance() {
        return mInstance;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getClientKey() {
        return clientKey;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
