/*
 * Describes an order as a nested object for Gson: an amount and currency, server, product and role
 * sub-objects, a notify URL and an order number. Annotated fields travel under snake_case keys,
 * while server, product and role keep their field names as keys. Every type here implements
 * Serializable, so the whole tree, nested entities included, can go through Java serialization.
 */
package com.velvonex.common.net.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CpOrderBean implements Serializable {

    /**
     * The amount is an int, so fractional sums cannot be stored; if never set it stays 0 and is
     * sent as 0.
     */
    @SerializedName("cp_money")
    private int cpMoney;
    @SerializedName("cp_currency")
    private String cpCurrency;
    /**
     * Without SerializedName this is sent under the key server; a default Gson leaves it out when
     * null.
     */
    private ServerEntity server;
    private ProductEntity product;
    private RoleEntity role;
    @SerializedName("notify_url")
    private String notifyUrl;
    @SerializedName("cp_order_no")
    private String cpOrderNo;

    public void setCpMoney(int cpMoney) {
        this.cpMoney = cpMoney;
    }

    public void setCpCurrency(String cpCurrency) {
        this.cpCurrency = cpCurrency;
    }

    public void setServer(ServerEntity server) {
        this.server = server;
    }

    public void setProduct(ProductEntity product) {
        this.product = product;
    }

    public void setRole(RoleEntity role) {
        this.role = role;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setCpOrderNo(String cpOrderNo) {
        this.cpOrderNo = cpOrderNo;
    }

    /**
     * Returns the int amount widened to double, so 600 reads back as 600.0, while the setter still
     * accepts only whole numbers.
     */
    public double getCpMoney() {
        return cpMoney;
    }

    public String getCpCurrency() {
        return cpCurrency;
    }

    public ServerEntity getServer() {
        return server;
    }

    public ProductEntity getProduct() {
        return product;
    }

    public RoleEntity getRole() {
        return role;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    /**
     * Server name and id, nested under the server key as server_name and server_id, both strings.
     */
    public static class ServerEntity implements Serializable {

        @SerializedName("server_name")
        private String serverName;
        @SerializedName("server_id")
        private String serverId;

        public void setServerName(String serverName) {
            this.serverName = serverName;
        }

        public void setServerId(String serverId) {
            this.serverId = serverId;
        }

        public String getServerName() {
            return serverName;
        }

        public String getServerId() {
            return serverId;
        }
    }

    public static class ProductEntity implements Serializable {

        @SerializedName("product_id")
        private String productId;
        @SerializedName("product_name")
        private String productName;
        /**
         * The count is a primitive, so an unset count is sent as 0 rather than omitted.
         */
        @SerializedName("product_count")
        private int productCount;

        public int getProductCount() {
            return productCount;
        }

        public void setProductCount(int productCount) {
            this.productCount = productCount;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }
    }

    /**
     * Role name and id, nested under the role key as role_name and role_id.
     */
    public static class RoleEntity implements Serializable {

        @SerializedName("role_name")
        private String roleName;
        @SerializedName("role_id")
        private String roleId;

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getRoleId() {
            return roleId;
        }
    }
}
