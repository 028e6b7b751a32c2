/*
 * Mutable order holder whose accessors keep each field's own name, unlike OrderInfo, whose getters
 * rename the short fields. Code that fills one class from the other must pair the names by hand,
 * for example setCpOrderNo here with getCpOrderNo there.
 */
package com.velvonex.common.bean;

/**
 * The game's order in the older form that pay(Activity, OrdersBean, CallBackListener) takes; the
 * login plugin takes its order in this form too.
 */
public class OrdersBean {

    private String cpCurrency;
    /**
     * An int, 0 until set, so it holds only whole amounts of the smallest unit up to
     * Integer.MAX_VALUE.
     */
    private int cpMoney;
    /**
     * Null until set, and no format is checked.
     */
    private String cpOrderNo;
    /**
     * Stored as given; nothing checks that it is a URL.
     */
    private String notifyUrl;
    private String payInfo;
    private String payType;
    private String payurl;
    /**
     * Defaults to 0 when the game does not set it.
     */
    private int productCount;
    private String productId;
    private String productName;
    /**
     * The role and server fields are plain copies of what the game sets and are not checked
     * against each other.
     */
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;

    public String getCpCurrency() {
        return cpCurrency;
    }

    public void setCpCurrency(String cpCurrency) {
        this.cpCurrency = cpCurrency;
    }

    public int getCpMoney() {
        return cpMoney;
    }

    public void setCpMoney(int cpMoney) {
        this.cpMoney = cpMoney;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public void setCpOrderNo(String cpOrderNo) {
        this.cpOrderNo = cpOrderNo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPayurl(String payurl) {
        this.payurl = payurl;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
