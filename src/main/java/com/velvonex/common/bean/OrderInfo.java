/*
 * Mutable order record whose getters use the cp names while the setters keep the short ones.
 * getCpOrderNo reads what setOrderNo wrote, getCpMoney reads what setMoney wrote, and
 * getCpCurrency reads what setCurrency wrote. A caller that looks for setCpOrderNo or getMoney
 * will not find them.
 */
package com.velvonex.common.bean;

/**
 * The game's order for pay. The game gives orderNo, money (in cents) and currency; the project
 * reads them as the cp_order's cp_order_no, cp_money and cp_currency, and replaces orderNo and
 * notifyUrl with the server's payment_no and notify_url. Plugins read the fields by name.
 */
public class OrderInfo {

    private String orderNo;
    /**
     * An int read back by getCpMoney, so it can hold at most 2147483647 of the smallest unit.
     */
    private int money;
    private String currency;
    /**
     * Has a plain setter, so whoever sets it last wins, the same as orderNo.
     */
    private String notifyUrl;
    private String payInfo;
    private String productId;
    private String productName;
    /**
     * Defaults to 0 when the game never sets it, as money does.
     */
    private int productCount;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * A free-form String; nothing here checks its value.
     */
    private String payType;
    private boolean paySuccess;
    private String payParams;

    public String getCpOrderNo() {
        return orderNo;
    }

    /**
     * The only writer of orderNo; getCpOrderNo returns the last value stored.
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getCpMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getCpCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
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

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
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

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPaySuccess(boolean paySuccess) {
        this.paySuccess = paySuccess;
    }

    /**
     * The pay_params of the server's order answer (set when not empty), handed to the channel as
     * its pay URL.
     */
    public String getPayUrl() {
        return payParams;
    }

    /**
     * The m in the name is part of the API: setmPayParams is the only way to fill what getPayUrl
     * returns.
     */
    public void setmPayParams(String payParams) {
        this.payParams = payParams;
    }
}
