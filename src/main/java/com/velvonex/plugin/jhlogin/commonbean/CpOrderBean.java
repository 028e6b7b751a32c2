/*
 * Order data for a payment: order number, amount, currency, notify address, and nested product,
 * role and server details, mapped to snake_case JSON keys through Gson annotations. The class and
 * all three nested types implement Serializable, so the whole object graph can go through Java
 * serialization.
 */
package com.velvonex.plugin.jhlogin.commonbean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CpOrderBean implements Serializable {

    @SerializedName("cp_currency")
    private String cpCurrency;
    @SerializedName("notify_url")
    private String notifyUrl;
    /**
     * product, role and server carry no annotation, so Gson uses the field names themselves as
     * JSON keys.
     */
    private ProductEntity product;
    private RoleEntity role;
    @SerializedName("cp_order_no")
    private String cpOrderNo;
    /**
     * An int, so a missing cp_money leaves 0 and a fractional JSON value fails to parse.
     */
    @SerializedName("cp_money")
    private int cpMoney;
    private ServerEntity server;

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
     * Widens the stored int to double, so 600 reads back as 600.0, while the setter takes an int.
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
     * Static nested, so it can be created and serialized without an enclosing CpOrderBean.
     */
    public static class ProductEntity implements Serializable{

        @SerializedName("product_id")
        private String productId;
        /**
         * Stays 0 when product_count is absent.
         */
        @SerializedName("product_count")
        private int productCount;
        @SerializedName("product_name")
        private String productName;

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
     * Role details for the order; both fields stay null when their keys are missing.
     */
    public static class RoleEntity implements Serializable{

        @SerializedName("role_id")
        private String roleId;
        @SerializedName("role_name")
        private String roleName;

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

    /**
     * Server details for the order, by id and by name, both kept as strings.
     */
    public static class ServerEntity implements Serializable  {

        @SerializedName("server_id")
        private String serverId;
        @SerializedName("server_name")
        private String serverName;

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
}
