/*
 * A bean the game fills through setters. LWSDK.pay reads it into a new map on each call, so later
 * changes to the bean do not reach an order already sent.
 */
package com.prinodor.lssuedsdk.bean.params;

/**
 * What the game pays for: the game's order, the money in cents, the product and the role.
 */
public class PayParams {

    /**
     * The game-side order number, sent as "cp_trade_no".
     */
    private String gorder;
    /**
     * Sent under "total_fee" as an Integer; an unset money is sent as 0.
     */
    private int money;
    private int rate;
    private String productId;
    private String productName;
    /**
     * Sent as "body", while productName goes as "product".
     */
    private String productDesc;
    /**
     * A string, sent unchanged as "product_number".
     */
    private String productNumber;
    /**
     * Sent as "notify_url".
     */
    private String notifyUrl;
    /**
     * Sent as "server_id"; roleID and roleName go as "app_role_id" and "app_role_name".
     */
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String roleVipLevel;

    public String getGorder() {
        return gorder;
    }

    public void setGorder(String gorder) {
        this.gorder = gorder;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setRate(int rate) {
        this.rate = rate;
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

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }
}
